package com.garbetix.vision;

import com.garbetix.vision.frag.NoPermissionDialog;

/**
 * One action for every button of a dialog (e.g. a NoPermissionDialog whose only way out is to
 * leave the screen).
 */
public abstract class AppAction implements NoPermissionDialog.Listener {
    public abstract void doAction();

    @Override
    public void onPositive() {
        doAction();
    }

    @Override
    public void onNeutral() {
        doAction();
    }

    @Override
    public void onNegative() {
        doAction();
    }
}
