package com.eldaria.Karma.asynctask;

import android.os.AsyncTask;

import com.eldaria.Karma.model.response.Token;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.WebService;
import com.eldaria.Karma.utils.WebServiceUrl;

import java.io.UnsupportedEncodingException;

/**
 * Logs in with the user name and password of the given Token and hands back the server's Token
 * (null on a network or parse failure).
 */
public class LoginAsyncTask extends AsyncTask<Token, Void, Token> {

    public interface OnAsyncTaskFinishedListener {
        void onAsyncTaskFinished(String methodIdentifier, Token request, Token response);
    }

    private OnAsyncTaskFinishedListener mListener;
    private Token mRequest;

    public void setOnAsyncTaskFinishedListener(OnAsyncTaskFinishedListener listener) {
        mListener = listener;
    }

    @Override
    protected Token doInBackground(Token... tokens) {
        mRequest = tokens[0];
        try {
            return (Token) JsonUtil.convertJsonToModel(WebService.login(mRequest), Token.class);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Token token) {
        if (mListener != null)
            mListener.onAsyncTaskFinished(WebServiceUrl.getLoginURL(), mRequest, token);
    }
}
