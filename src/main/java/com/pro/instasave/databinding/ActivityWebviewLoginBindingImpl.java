/*
 * Wraps the web login layout's root in a ViewDataBinding that holds no view fields and tracks no
 * observable fields.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_webview_login.xml, which reads no views.
 */
public class ActivityWebviewLoginBindingImpl extends ViewDataBinding {
    public ActivityWebviewLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
