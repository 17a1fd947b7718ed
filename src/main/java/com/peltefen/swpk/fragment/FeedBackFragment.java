/*
 * Shows a feedback text box and hands the live EditText to callers through getContent, so the host
 * can read what the user typed.
 */
package com.peltefen.swpk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class FeedBackFragment extends BaseFragment {
    private EditText fgfeedbackedit;
    private String feedContent;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedBackFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedBackFragment");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_feedback, container, false);
    }

    @Override
    protected void findView() {
        fgfeedbackedit = (EditText) rootView.findViewById(R.id.fg_feedback_edit);
    }

    @Override
    protected void initView() {
        // A one-time copy taken at setup. Nothing in this class updates it later, so current input
        // must be read through getContent.
        feedContent = fgfeedbackedit.getText().toString();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Returns the EditText itself, not its text, so each read reflects what is in the box at that
     * moment.
     */
    public EditText getContent() {
        return fgfeedbackedit;
    }
}
