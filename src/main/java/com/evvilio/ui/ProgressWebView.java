/*
 * Extends WebView to draw a thin horizontal progress bar as a child view and to show the page's
 * JavaScript alert, confirm and prompt boxes as native AlertDialogs. The constructor builds the
 * bar, gives it a drawable found by name, adds it as a child and installs the inner chrome client.
 * From then on the client drives the bar from load progress, and onScrollChanged keeps it at the
 * top of the visible area. The bar field is the state the view and its client share.
 */
package com.evvilio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{
    private ProgressBar progressbar;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style makes setProgress draw a filling bar, and its default maximum of
        // 100 matches WebView's 0 to 100 progress scale.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 10 pixels high, placed at x 0, y 0 in content coordinates, which is why
        // onScrollChanged has to move it as the page scrolls.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0));
        // The drawable is looked up by name at runtime instead of through R; getIdentifier returns
        // 0 when the package has no drawable of that name.
        Drawable drawable=context.getResources().getDrawable(getIdentifierByStr("progress_bar_states","drawable",context));
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        // Installed after the bar exists, because the client's callbacks use it.
        setWebChromeClient(new WebChromeClient());
    }
    
    private int getIdentifierByStr(String name, String defType, Context context) {
		return ProgressWebView.this.getResources().getIdentifier(name, defType, context.getPackageName());
	}
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is a child of the WebView, so its params are the AbsoluteLayout ones set in the
        // constructor; copying the scroll offset into x and y keeps it pinned, e.g. scrolling to
        // (0, 480) puts it at y 480, the first visible row.
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override  
        public void onProgressChanged(WebView view, int newProgress) {  
        	// Completion hides the bar with GONE so it takes no space; any other value, say 35,
        	// shows it again if hidden and fills it to 35 of 100.
        	if (newProgress == 100) {
        		progressbar.setVisibility(View.GONE);//加载完网页进度条消失  
        	} else {  
        		if(progressbar.getVisibility() == View.GONE)//开始加载网页时显示进度条  
        			progressbar.setVisibility(View.VISIBLE);  
        		progressbar.setProgress(newProgress);//设置进度值
        	}
        	super.onProgressChanged(view, newProgress);  
        }  
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getContext())
            .setTitle("提示")
            .setMessage(message)
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
            .setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
            .setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).show();
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getContext())
            .setTitle("提示")
            .setMessage(message)
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
            .setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
            .setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).show();
            return true;
        }
        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, final JsPromptResult result) {
            // The field starts with the page's default text; OK returns whatever it then holds,
            // while cancel makes prompt() return null.
            final EditText input = new EditText(getContext());
            input.setText(defaultValue);
            new AlertDialog.Builder(getContext())
            .setTitle("提示")
            .setMessage(message)
            .setView(input)
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm(input.getText().toString());
                        }
                    })
            .setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
            .setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).show();
            return true;
        }
        
    }
}
