// Stand-in for the game engine's GameActivity: the hooks the engine calls on its host activity.
package com.game.core;

import android.app.Activity;

public class GameActivity extends Activity {

    public int getGame_pkg() {
        return 0;
    }

    public void login() {
    }

    public String checkConfigStr(String key) {
        return "";
    }

    public boolean checkConfig(String key) {
        return false;
    }

    public boolean isSwitchAccount() {
        return false;
    }

    public void showAccountCenter() {
    }

    public void switchAccount() {
    }

    public void sdkInit() {
    }

    public void submitExtraData(String extraInfo) {
    }

    public void pay(String extraInfo) {
    }

    public void sdkexit() {
    }
}
