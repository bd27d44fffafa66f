package com.pro.instasave.interfaces;

import com.pro.instasave.model.story.TrayItem;

/**
 * A tap on a user of the stories tray.
 */
public interface UserListInterface {
    void UserListItemClick(TrayItem trayItem);
}
