/*
 * A plain notice dialog, created only through its Builder because the constructor is private. The
 * title and content are captured at create() and shown once onCreate runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * A notice to read: a title, its content and a button that closes it.
 */
public class ConfirmDialog extends Dialog {
    private final String title;
    private final String content;

    private ConfirmDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // The button only dismisses the dialog; no result is reported to anyone.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A title or content that was never set is passed as null, which leaves that text view
         * empty.
         */
        public ConfirmDialog create() {
            return new ConfirmDialog(context, title, content);
        }
    }
}
