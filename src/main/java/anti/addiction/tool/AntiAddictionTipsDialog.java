/*
 * Shows a centred, non-cancellable tip dialog with an optional title, a message, an optional image
 * and one or two buttons, and reports button clicks to an OnClickBottomListener. Callers set the
 * texts, the image, single-button mode and the listener through chained setters, then call show.
 * On first display onCreate inflates the layout, finds the views, applies the fields, wires the
 * buttons and sizes the window, in that order. Every later show applies the fields again. The
 * buttons never dismiss the dialog themselves; the listener decides what happens next.
 */
package anti.addiction.tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldario.sdk.R;

/**
 * 防沉迷提示框
 */
public class AntiAddictionTipsDialog extends Dialog {
    private static final String TAG = "Android__AntiAddictionTipsDialog__";

    private TextView titleTv; //标题TextView
    private TextView messageTv; //提示内容TextView
    private Button negativeBn, positiveBn; //左右两边Button


    private String title; //标题
    private String message; //内容
    private String positive; //确定
    private String negative; //取消
    /**
     * -1 means no image: refreshView hides the image view unless this holds a resource id.
     */
    private int imageResId = -1;
    /**
     * When true, refreshView hides the negative button, leaving only the positive one.
     */
    private boolean isSingle = false; //只有一个确定按钮？
    private ImageView imageIv;

    /**
     * Public and may be null; a click while it is null does nothing.
     */
    public OnClickBottomListener onClickBottomListener; //按钮回调

    /**
     * A non-null context makes layouts and ids resolve by name through CPResourceUtil; a null
     * context falls back to the compiled R constants.
     */
    private Context m_Context;

    public AntiAddictionTipsDialog(Context context) {
        // The dialog theme is looked up by name at construction, so the context must be usable
        // here.
        super(context, CPResourceUtil.getStyleId(context, "CustomDialog_2"));
        m_Context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (m_Context != null) {
            // Loads the layout by its resource name, so it resolves against whatever package
            // CPResourceUtil inspects for this context.
            setContentView(CPResourceUtil.getLayoutId(m_Context, "anti_addiction_tips_dialog_layout"));
        } else {
            setContentView(R.layout.anti_addiction_tips_dialog_layout);
        }
        // Touching outside the window won't close it, so the user has to respond with a button.
        setCanceledOnTouchOutside(false);
        // initView must run before refreshView and initEvent, because both use the view fields it
        // fills and would throw NullPointerException on null views.
        initView();
        refreshView();
        initEvent();
        setDialogSize();
    }

    private void setDialogSize() {
        Log.d(TAG, "setDialogSize");
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // With CENTER gravity, a negative y moves the window up from the centre, here by 80
        // pixels.
        lp.y = -80;
        // Width is 90% of the width from CommonUtil.getScreenWidth, truncated to an int: 1080
        // gives 972.
        lp.width = (int) (CommonUtil.getScreenWidth(m_Context) * 0.9f);
        dialogWindow.setAttributes(lp);
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negativeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });

    }

    /**
     * Copies the current field values onto the views; an empty title hides the whole title row
     * rather than showing a blank line.
     */
    private void refreshView() {
        //标题
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else { //不显示标题一行
            titleTv.setVisibility(View.GONE);
        }
        //内容
        if (!TextUtils.isEmpty(message)) {
            // An empty message leaves whatever text the layout already holds in the message view.
            messageTv.setText(message);
        }
        //确定文字
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            // Empty or null button texts fall back to fixed default labels.
            positiveBn.setText("确定");
        }
        //取消文字
        if (!TextUtils.isEmpty(negative)) {
            negativeBn.setText(negative);
        } else {
            negativeBn.setText("取消");
        }

        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }

        if (isSingle) {
            negativeBn.setVisibility(View.GONE);
        } else {
            negativeBn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // super.show triggers onCreate only on the first display. Calling refreshView here makes
        // setter changes made after that still appear on later shows.
        super.show();
        refreshView();
    }

    //初始化控件
    private void initView() {
        if (m_Context != null) {
            // The ids are looked up by the names "negtive", "positive", "title", "message" and
            // "image", and these names must match the layout.
            negativeBn = findViewById(CPResourceUtil.getId(m_Context, "negtive"));
            positiveBn = findViewById(CPResourceUtil.getId(m_Context, "positive"));
            titleTv = findViewById(CPResourceUtil.getId(m_Context, "title"));
            messageTv = findViewById(CPResourceUtil.getId(m_Context, "message"));
            imageIv = findViewById(CPResourceUtil.getId(m_Context, "image"));
        } else {
            negativeBn = findViewById(R.id.negtive);
            positiveBn = findViewById(R.id.positive);
            titleTv = findViewById(R.id.title);
            messageTv = findViewById(R.id.message);
            imageIv = findViewById(R.id.image);
        }
    }

    /**
     * Returns this so it can chain with the other setters before show.
     */
    public AntiAddictionTipsDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Both methods run on the UI thread from the button click listeners.
     */
    public static interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        public void onPositiveClick();

        /**
         * 点击取消按钮事件
         */
        public void onNegativeClick();
    }

    public String getMessage() {
        return message;
    }

    public AntiAddictionTipsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AntiAddictionTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public AntiAddictionTipsDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegative() {
        return negative;
    }

    public AntiAddictionTipsDialog setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public AntiAddictionTipsDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * Pass a drawable resource id; -1 hides the image again on the next refresh.
     */
    public AntiAddictionTipsDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
}
