// Stand-in for the RichEditor fork (jp.wasabeef.richeditor, shrunk to letters): an EditText that keeps its content as HTML.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * The HTML given (a(String)) is shown, images as their pictures; what is typed and the images
 * inserted change it, and a() gives it back. The attached helper is kept on the same HTML.
 */
public class RichEditor extends EditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private OnTextChangeListener listener;
    private a helper;

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String html = a();
                if (helper != null) {
                    helper.d(html);
                }
                if (listener != null) {
                    listener.onTextChange(html);
                }
            }
        });
    }

    /** setEditorFontColor */
    public void c(int color) {
        setTextColor(color);
    }

    /** setEditorFontSize, in dp */
    public void a(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** setHtml */
    public void a(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return image(source);
            }
        }, null));
    }

    /** getHtml */
    public String a() {
        return Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    /** focusEditor */
    public void b() {
        requestFocus();
    }

    /** setOnTextChangeListener */
    public void a(OnTextChangeListener listener) {
        this.listener = listener;
    }

    /** Attaches the helper that keeps the content's HTML. */
    public void a(a helper) {
        this.helper = helper;
        helper.d(a());
    }

    /** insertImage: the image of the url at the cursor. */
    public void insertImage(String url, String alt) {
        // The alt text is ignored here, whereas the library's editor writes it into the img tag it
        // inserts.
        SpannableStringBuilder image = new SpannableStringBuilder("\uFFFC");
        image.setSpan(new ImageSpan(image(url), url), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(Math.max(0, getSelectionStart()), image);
    }

    private Drawable image(String source) {
        Drawable drawable = Drawable.createFromPath(source.replaceFirst("^file://", ""));
        if (drawable == null) {
            drawable = new ColorDrawable(0xffcccccc);
        }
        int size = (int) (getTextSize() * 4);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
