/*
 * Shows a loading or error panel inflated from page_data_loading_state and wrapped in a
 * LoadingBarBinding. The panel holds a progress bar, an icon, a message and a retry button. The
 * constructor builds the panel and starts it in the loading look. Callers then pass each result to
 * showState: SUCCESS hides the panel, LOADING shows the spinner, and ERROR shows the icon, message
 * and retry button with a message chosen from the error code. setRetryCallback links the retry
 * button to a RefreshListener.
 */
package com.nb.finger.magic.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.resource.Resource;
import app.util.StringUtils;
import app.view.binding.LoadingBarBinding;
import app.network.StringIds;
import app.network.RefreshListener;
import app.network.Status;

import com.mxfinger.magic.R;
import com.zeus.comm.widgets.ShapeTextView;

/**
 * 通用页面加载中、加载失败
 */
public class PageDataLoadStateLayout extends FrameLayout {
	/**
	 * Holds the last status passed to showState; it stays null until the first call, because the
	 * constructor shows loading without setting it.
	 */
	public Status state;//当前状态
	public LoadingBarBinding binding;
	
	public PageDataLoadStateLayout(Context context) {
		this(context, null);
	}
	
	/**
	 * Each call replaces the button's previous click listener, and callback.refresh runs only when
	 * the button is clicked.
	 */
	public void setRetryCallback(RefreshListener callback)
	{
        this.binding.retryButton.setOnClickListener(v -> callback.refresh());
    }
	
	public PageDataLoadStateLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * errorCode and errorMsg are read only in the ERROR branch; the other statuses ignore them.
	 */
	public void showState(Status state, int errorCode, String errorMsg)
	{
		this.state = state;
		switch (state) {
			case ERROR:
                binding.rootLayout.setVisibility(View.VISIBLE);
                binding.loadingBar.setVisibility(View.GONE);
                binding.messageText.setVisibility(View.VISIBLE);
                binding.retryButton.setVisibility(View.VISIBLE);
                binding.iconView.setVisibility(View.VISIBLE);
                String msg = null;
                Context context = getContext();
                switch (errorCode) {
					// For UNKNOWN_CODE a message is set only when no connected network is active; with a
					// connection msg stays null and the caller's errorMsg is used.
					case Resource.UNKNOWN_CODE:
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
						boolean isConnected = activeNetwork != null && (activeNetwork.isConnected());
						if(!isConnected) msg = context.getResources().getString(StringIds.http_no_net);
						break;
					case 408:
						msg = context.getResources().getString(StringIds.http_err_req_timeout);
						break;
					case Resource.JSON_PARSE_ERROR_CODE:
						msg = context.getResources().getString(StringIds.http_err_json_parse);
						break;
					case 10004:
						msg = context.getResources().getString(StringIds.http_no_data);
						break;
					case Resource.HANDSHAKE_CODE:
						msg = context.getResources().getString(StringIds.http_err_ssl_handle);
						break;
						
					case Resource.CONNECT_CODE:
						msg = context.getResources().getString(StringIds.http_err_connection);
						break;
					case 401:
					case 403:
					case 404:
						msg = context.getResources().getString(StringIds.http_err_comm);
						break;
					case 500:
					case 502:
					case 503:
					case 504:
						msg = context.getResources().getString(StringIds.http_err_server);
						break;
					default:
						// Any code not listed, for example 418, gets the unknown-error text joined
						// with the http_code_format string filled in with that code.
						msg = StringUtils.join(context.getResources().getString(StringIds.http_err_unknown), context.getResources().getString(StringIds.http_code_format, errorCode));
						break;
				}
				// A message from the code table takes precedence over the caller's errorMsg. The
				// caller's text is used only when msg is empty, as for UNKNOWN_CODE with a
				// connected network. If both are empty, the R.string.http_err_unknown text is
				// shown.
				if(!TextUtils.isEmpty(msg)) errorMsg = msg;
				if (TextUtils.isEmpty(errorMsg))
				{
					errorMsg = getContext().getResources().getString(R.string.http_err_unknown);
				}
				binding.messageText.setText(errorMsg);
				break;

			case SUCCESS:
                binding.rootLayout.setVisibility(View.GONE);
				break;

			case LOADING:
                showLoading();
				break;

			// Any other status only records state and leaves the views as they were.
			default:
				break;
		}
	}
	
	public PageDataLoadStateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}
	
	public PageDataLoadStateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// The layout is inflated without a parent so that it can be added as this layout's child
		// below. Each required child is looked up, and a NullPointerException naming the missing
		// one is thrown if it is absent.
		View root = LayoutInflater.from(context).inflate(R.layout.page_data_loading_state, null, false);
		ImageView errorImg = root.findViewById(R.id.error_img);
		if (errorImg == null) {
			throw new NullPointerException("Missing required view with ID: ".concat("errorImg"));
		}

		TextView errorMsg = root.findViewById(R.id.error_msg);
		if (errorMsg == null) {
			throw new NullPointerException("Missing required view with ID: ".concat("errorMsg"));
		}

		ProgressBar progressBar = root.findViewById(R.id.progress_bar);
		if (progressBar == null) {
			throw new NullPointerException("Missing required view with ID: ".concat("progressBar"));
		}

		ShapeTextView retry = root.findViewById(R.id.retry);
		if (retry == null) {
			throw new NullPointerException("Missing required view with ID: ".concat("retry"));
		}

		// The root is cast to LinearLayout, so the layout's top-level view has to be a
		// LinearLayout.
		binding = new LoadingBarBinding((LinearLayout) root, errorImg, errorMsg, progressBar, retry);
		
		addView(binding.rootLayout);
		showLoading();
	}
	
	/**
	 * Declared final, so no subclass can override it while the constructor is calling it.
	 */
	public final void showLoading()
	{
        binding.rootLayout.setVisibility(View.VISIBLE);
        binding.loadingBar.setVisibility(View.VISIBLE);
        binding.messageText.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.GONE);
        binding.iconView.setVisibility(View.GONE);
    }
}
