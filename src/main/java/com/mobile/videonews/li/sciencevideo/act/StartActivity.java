/*
 * Splash entry screen that shows the start layout, waits half a second, then opens MainActivity
 * and closes itself. The launch intent's "ThridMessageBean" and "StartAppType" extras and its data
 * URI are passed on to MainActivity. When the system has only brought an existing task to the
 * front, it closes at once and opens nothing.
 */
package com.mobile.videonews.li.sciencevideo.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;

import notchtools.geek.com.notchtools.b_2;
import notchtools.geek.com.notchtools.c.c_2;
import notchtools.geek.com.notchtools.c.d_2;

public class StartActivity extends Activity {

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.act_start );
        // The system sets this flag when an already running task is brought forward instead of
        // being started fresh, so finishing here returns to that task rather than stacking a
        // second MainActivity on it.
        if ( ( getIntent ().getFlags () & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT ) != 0 ) {
            finish ();
            return;
        }

        b_2.a ().a ( false ).d ( this, new d_2 () {
            @Override
            public void a( c_2 notchInfo ) {

            }
        } );

        // The 500 ms delay keeps the start layout visible before the hand-off.
        new Handler ().postDelayed ( new Runnable () {
            @Override
            public void run() {
                Intent preIntent = getIntent ();
                Intent intent = new Intent ( StartActivity.this, MainActivity.class );
                if ( preIntent != null ) {
                    intent.putExtra ( "ThridMessageBean", preIntent.getSerializableExtra ( "ThridMessageBean" ) );
                    // A missing "StartAppType" extra is forwarded as 0, and a missing
                    // "ThridMessageBean" as null.
                    intent.putExtra ( "StartAppType", preIntent.getIntExtra ( "StartAppType", 0 ) );
                    if ( preIntent.getData () != null ) {
                        //外域跳转
                        intent.putExtra ( "parameterString", preIntent.getDataString () );
                    }
                }
                startActivity ( intent );
                // Passing 0 for both animations makes the switch to MainActivity instant.
                overridePendingTransition ( 0, 0 );
                finish ();
            }
        }, 500 );

    }

}
