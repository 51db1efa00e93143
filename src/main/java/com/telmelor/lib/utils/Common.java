/*
 * Process-wide singleton. setApplication stores the Application and creates the static Facebook
 * CallbackManager once, and newPluginNoParam builds a class from its name through reflection.
 * setApplication must run before anything reads callbackManager or getApplication, because both
 * are null until then.
 */
package com.telmelor.lib.utils;

import android.app.Application;

import com.facebook.CallbackManager;

/**
 * App-wide objects: the application and the Facebook callback manager, and the plug-in loader.
 */
public class Common {

    private static Common instance;

    /**
     * Made when the application starts, before LoginController.initFacebook registers on it.
     */
    public static CallbackManager callbackManager;

    private Application application;

    /**
     * synchronized so that two threads asking at once get the same instance.
     */
    public static synchronized Common getInstance() {
        if (instance == null) {
            instance = new Common();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
        // Guarded so that a second call keeps the manager callbacks were already registered on.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * A new instance of the named class by its no-argument constructor, or null when it can't be
     * made.
     */
    public static Object newPluginNoParam(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
