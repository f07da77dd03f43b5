/*
 * Lazy singleton that forwards a name and ID card number to the server through a new ServerApi on
 * each call. Nothing is returned to the caller.
 */
package base.core.game.data;

import android.content.Context;

import app.game.api.ServerApi;

/**
 * 实名认证: the server answers "top&result=true" on success, else a toast.
 */
public class IdVerifier {
    public static IdVerifier instance;
    public Context context;

    public IdVerifier(Context context) {
        this.context = context;
    }

    public static IdVerifier getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, and it lives as long as the singleton.
            instance = new IdVerifier(context.getApplicationContext());
        }
        return instance;
    }

    public void verify(String name, String idCard) {
        new ServerApi(context, null).verifyIdCard(name, idCard);
    }
}
