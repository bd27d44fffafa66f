/*
 * Runs a user search when the search button is clicked, taking the text from the activity's search
 * field or showing a toast when it is empty.
 */
package com.pro.instasave.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pro.instasave.R;
import com.pro.instasave.Utils.Utils;

public final class SearchUserSearchClickListener implements View.OnClickListener {
    public final SearchUserActivity activity;

    @Override
    public final void onClick(View view) {
        String obj = activity.binding.etSearchText.getText().toString();
        // Unlike the keyboard search path, an empty field returns before the keyboard is hidden,
        // so the keyboard stays open while the toast shows.
        if (obj.equals("")) {
            AppCompatActivity appCompatActivity = activity.activity;
            Utils.setToast(appCompatActivity, appCompatActivity.getResources().getString(R.string.please_enter_user_name));
            return;
        }
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        activity.callSearchUser(obj);
    }

    public SearchUserSearchClickListener(SearchUserActivity searchUserActivity) {
        this.activity = searchUserActivity;
    }
}
