/*
 * Feedback screen whose send button reads the two fields, refuses an empty message with a toast,
 * and uploads both as form parameters through ApiClient.upload. Retrofit's callbacks are moved
 * onto the UI thread with runOnUiThread before any toast. Success closes the screen; a non-2xx
 * status or a network failure leaves it open with an error toast, so the user can send again.
 */
package com.nb.finger.magic.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.mxfinger.magic.R;

import java.util.HashMap;
import java.util.Map;

import app.finger.main.core.common.base.activity.BaseActivity;
import app.network.ApiClient;
import common.util.FragmentLookup;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sends the user's message, and how to reach them, to the content server. */
public class FeedbackActivity extends BaseActivity {
    public static final String FEEDBACK_URL = "https://api.effects.example/json.php?do=Feedback.Upload";

    public EditText contentInput;
    public EditText contactInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.feedback_activity);
        contentInput = findViewById(R.id.feedback_content);
        contactInput = findViewById(R.id.feedback_contact);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.feedback_send).setOnClickListener(v -> send());
    }

    public void send() {
        // Trimming first means a message made only of spaces counts as empty and is never sent.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            FragmentLookup.showToast(this, getString(R.string.feedback_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The contact is optional: an empty string is sent when the field is blank.
        params.put("contact", contactInput.getText().toString().trim());
        ApiClient.upload(FEEDBACK_URL, params, null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                runOnUiThread(() -> {
                    // isSuccessful is true only for HTTP 2xx; any other status is shown as a
                    // server error, and the body is not read.
                    if (response.isSuccessful()) {
                        FragmentLookup.showToast(FeedbackActivity.this, getString(R.string.feedback_sent));
                        finish();
                    } else {
                        FragmentLookup.showToast(FeedbackActivity.this, getString(R.string.http_err_server));
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                runOnUiThread(() -> FragmentLookup.showToast(FeedbackActivity.this, getString(R.string.http_err_connection)));
            }
        });
    }
}
