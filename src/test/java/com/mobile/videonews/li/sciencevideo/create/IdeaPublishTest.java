/*
 * Robolectric test that publishes a picture post. albumWith makes the device media store answer
 * with a single photo written by photo(); CreateActivityTest also uses photo(). The test starts
 * the main screen, logs in, stubs the album, and only then opens the publish form. It types the
 * text, picks the photo through the album screen and returns it to the form. Then it publishes and
 * waits for the ideas tab to show the post.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static com.mobile.videonews.li.sciencevideo.create.Flow.next;
import static com.mobile.videonews.li.sciencevideo.create.Flow.returnTo;
import static com.mobile.videonews.li.sciencevideo.create.Flow.tap;
import static com.mobile.videonews.li.sciencevideo.create.Flow.tapPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Publishing a picture post with a photo picked from the album. */
public class IdeaPublishTest extends AppTest {

    @Before
    public void start() {
        agreedBefore();
    }

    /** The device's media store, holding one photo. */
    static void albumWith(File photo) {
        // Any query, whatever the uri, gets one row filled column by column. For example, asking
        // for _id and _data gives a row of 7 and the photo's path.
        Flow.mediaStore((uri, columns) -> {
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String c = columns[i];
                // Known columns get a fixed value: the path, 7, image/png, bucket b1, Camera, or
                // ice. Any other column gets 64, matching the 64×64 bitmap.
                row[i] = c.equals(MediaStore.MediaColumns.DATA) ? photo.getPath() : c.equals("_id") ? 7
                        : c.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/png" : c.equals("bucket_id") ? "b1"
                        : c.equals("bucket_display_name") ? "Camera" : c.equals(MediaStore.MediaColumns.TITLE) ? "ice" : 64;
            }
            cursor.addRow(row);
            return cursor;
        });
    }

    static File photo() {
        // A fixed name in the app's files dir, so each call writes over the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ice.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Fills every pixel with one opaque colour.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The IOException is turned into an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
        return file;
    }

    @Test
    public void textAndAlbumPhotoArePublishedIntoTheIdeasFeed() {
        // The main screen is launched first because next(main) reads the form it starts, and its
        // ideas tab is checked at the end.
        MainActivity main = launch().get();
        login("13800000001");
        albumWith(photo());
        AppRouter.openIdeaPublish(main);
        Activity form = next(main);
        EditText content = form.findViewById(R.id.et_publish_content);
        // pasted text keeps one space of a double space
        content.setText("冰块  融化");
        assertEquals("冰块 融化", content.getText().toString());
        // This replaces the test text with the post's real content.
        content.setText("冰块在盐水里融化得更快");

        click(form.findViewById(R.id.iv_add_image_sign_1));
        tapPopup("从相册选择");
        allowRequestedPermissions(form);
        Activity album = next(form);
        RecyclerView grid = album.findViewById(R.id.recy_gallery_media);
        // The album grid fills asynchronously from the stubbed media store.
        waitUntil(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0).findViewById(R.id.sd_card_pic));
        tap(album, "完成");
        // returnTo needs the album to be finishing, which tapping 完成 brings about.
        returnTo(form, album);
        // The remove icon for slot 1 shows only once a picture is attached.
        assertTrue(form.findViewById(R.id.iv_remove_image1).isShown());

        click(form.findViewById(R.id.tv_publish));
        waitUntil(form::isFinishing);
        // The server takes the post only with uploaded pictures; the feed then shows it.
        main.findViewById(R.id.main_tab_idea).performClick();
        // Polls the feed until the posted text appears.
        waitUntil(() -> Flow.shows(main, "冰块在盐水里融化得更快"));
    }
}
