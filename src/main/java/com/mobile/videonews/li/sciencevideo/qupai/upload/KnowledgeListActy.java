/*
 * Hosts a knowledge-point list fragment under a search box and returns the chosen or typed name
 * and its id to the caller. handleIntent stores the parentId that setViewStatus passes to the
 * fragment as an argument. Every edit to the search box runs the text watcher, which narrows the
 * fragment's list to names containing the text and decides whether the current text still carries
 * a picked id. selectKnowledge writes a picked entry's name into the box, and the save button
 * returns the name and id through setResult.
 */
package com.mobile.videonews.li.sciencevideo.qupai.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.frag.knowledge.KnowledgeListFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommonUploadInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.CommonUploadProtocol;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeListActy extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tvCancel;
    private FrameLayout frameContent;

    private TextView tvTitle;
    private KnowledgeListFrag knowledgeFrag;
    private EditText searchInput;
    private RelativeLayout rootLayout;
    private ImageView clearIcon;
    private TextView saveView;
    private String parentId = "";
    /**
     * selectedName follows the box's latest text; selectedId holds the id of the last picked
     * entry; resultId is what save returns as the id.
     */
    private String selectedName = "";
    private String selectedId = "";
    private String resultId = "";
    public static String KNOWLEDGE_NAME_EXTRA = "knowledgeName";
    public static String KNOWLEDGE_ID_EXTRA = "knowledgeId";

    /**
     * Shared by every filterProtocol call, so each filter result replaces the contents of the
     * previous one.
     */
    private CommonUploadProtocol uploadProtocol = new CommonUploadProtocol();
    private List<CommonUploadInfo> uploadInfos = new ArrayList<>();

    @Override
    public void initData() {
        setContentView(R.layout.activity_layout_common_search);
    }

    @Override
    public void goBack() {
        finish();
    }


    @Override
    public void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        frameContent = findViewById(R.id.frame_content);
        tvCancel.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        searchInput = findViewById(R.id.et_edit_search);
        rootLayout = findViewById(R.id.rv_root_common_search);
        clearIcon = findViewById(R.id.iv_edit_content_clear);
        clearIcon.setOnClickListener(this);
        saveView = findViewById(R.id.tv_knowledge_save);
        saveView.setOnClickListener(this);


        // Puts the cursor after the trimmed text and picks the save button's color with the same
        // blank-or-not rule that afterTextChanged applies later.
        searchInput.setSelection(searchInput.getText().toString().trim().length());
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            saveView.setTextColor(getResources().getColor(R.color.intenraction_line));
        } else {
            saveView.setTextColor(getResources().getColor(R.color.person_home_follow));
        }
        searchInput.addTextChangedListener(textWatcher);
    }


    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_edit_content_clear) {
            searchInput.setText("");
        } else if (v.getId() == R.id.tv_knowledge_save) {
            // A result is returned only for non-blank text. The id is non-empty only if the text
            // still equals a picked name.
            if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                Intent intent = new Intent();
                // selectedName is the full, untrimmed box text, because onTextChanged copies every
                // edit into it.
                intent.putExtra(KNOWLEDGE_NAME_EXTRA, selectedName);
                intent.putExtra(KNOWLEDGE_ID_EXTRA, resultId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.c(this).c(false);
        tvTitle.setText(getResources().getString(R.string.knowledge_title));
        searchInput.setHint(" 请输入知识点");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is built only once, with the parentId stored by handleIntent; that value is
        // null if the intent had no such extra.
        if (knowledgeFrag == null) {
            knowledgeFrag = KnowledgeListFrag.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("parentId", parentId);
            knowledgeFrag.setArguments(bundle);
            if (!knowledgeFrag.isAdded()) {
                transaction.add(R.id.frame_content, knowledgeFrag);
            }
        }
        transaction.show(knowledgeFrag);
        knowledgeFrag.onFragmentVisible();
        transaction.commit();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Must run before setViewStatus builds the fragment, or the fragment gets the initial
        // empty parentId.
        parentId = intent.getStringExtra("parentId");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The comparison has to come before selectedName is overwritten below. Example:
            // picking name "A" with id "7" sets the text to "A", which matches, so resultId
            // becomes "7". Typing "AB" does not match, so resultId becomes "". Deleting back to
            // "A" compares against "AB" and leaves resultId "", so the id is lost until the entry
            // is picked again.
            if (s.toString().equals(selectedName)) {
                resultId = selectedId;
            } else {
                resultId = "";
            }
            selectedName = s.toString();
            // Filtering is skipped until the fragment has data. Empty text rebinds the presenter's
            // unfiltered protocol, while whitespace-only text is not empty and is filtered as
            // typed.
            if (knowledgeFrag != null && knowledgeFrag.hasData()) {
                CommonUploadProtocol protocol = knowledgeFrag.listPresenter.getUploadProtocol();
                if (!TextUtils.isEmpty(selectedName)) {
                    CommonUploadProtocol protocol1 = filterProtocol(selectedName, protocol);
                    knowledgeFrag.listPresenter.bindUploadData(protocol1);
                } else {
                    knowledgeFrag.listPresenter.bindUploadData(protocol);
                }
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the color changes for blank text; the save click itself checks again for
            // non-blank text.
            if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                saveView.setTextColor(getResources().getColor(R.color.intenraction_line));
            } else {
                saveView.setTextColor(getResources().getColor(R.color.person_home_follow));
            }
        }
    };

    /**
     * Keeps entries whose name contains the text as a case-sensitive substring, in list order, and
     * copies the source's next URL so paging continues from the unfiltered data.
     */
    private CommonUploadProtocol filterProtocol(String name, CommonUploadProtocol protocol) {
        uploadInfos.clear();
        for (int i = 0; i < protocol.getData().size(); i++) {
            if (protocol.getData().get(i).getName().contains(name)) {
                uploadInfos.add(protocol.getData().get(i));
            }
        }
        // An empty entry stands in when nothing matches
        if (uploadInfos.size() == 0) {
            CommonUploadInfo info = new CommonUploadInfo();
            uploadInfos.add(info);
        }
        uploadProtocol.setData(uploadInfos);
        uploadProtocol.setNextUrl(protocol.getNextUrl());
        return uploadProtocol;
    }

    public void selectKnowledge(CommonUploadInfo info) {
        // Must be set before setText, because setText runs onTextChanged at once, and it sets
        // resultId from selectedId only when the new text equals selectedName.
        selectedName = info.getName();
        selectedId = info.getId();
        searchInput.setText(selectedName);
        // Moves the cursor to the end of the trimmed name after the text is replaced.
        searchInput.setSelection(searchInput.getText().toString().trim().length());

    }
}
