package com.bralazo.child.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.child.view.ToastView;

/**
 * Base of the home tabs: the subclass inflates its root view, then initData looks up its views and
 * initWidget attaches the listeners; clicks on views looked up with setClick go to widgetClick.
 */
public abstract class FrameFragmentV4 extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass must return a view. initWidget gets it as it is, and a null root throws in
        // findViewById(View, int, boolean).
        View root = inflaterView(inflater, container, savedInstanceState);
        // Runs before initWidget, so listeners attached there can use what this set up.
        initData();
        initWidget(root);
        return root;
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    @Override
    public void onClick(View v) {
        // Every view registered with setClick lands here. Tell them apart by v.getId() in
        // widgetClick.
        widgetClick(v);
    }

    protected void widgetClick(View v) {
    }

    /**
     * Looks up a view below parent; with setClick this fragment becomes its click listener.
     */
    protected View findViewById(View parent, int id, boolean setClick) {
        // Null when id is not below parent. No listener is attached then, and the caller gets the
        // null.
        View view = parent.findViewById(id);
        if (setClick && view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Shows msg on the host activity; nothing happens when the fragment is detached or msg is empty.
     */
    public void showToast(String msg) {
        // getActivity() is null once the fragment is detached, so a reply arriving late shows
        // nothing.
        if (TextUtils.isEmpty(msg) || getActivity() == null) {
            return;
        }
        ToastView.showToast(msg, getActivity());
    }
}
