// Stand-in for the RichEditor fork's content helper (jp.wasabeef.richeditor.a): the editor's HTML, its text with image marks and its images.
package jp.wasabeef.richeditor;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class a {
    private static final Pattern IMAGE = Pattern.compile("<img[^>]*?src=\"([^\"]*)\"[^>]*>", Pattern.CASE_INSENSITIVE);

    private String html = "";

    /** The text a subclass puts in the compact text in place of the image of this source. */
    protected abstract String f(String source);

    /** Takes HTML passed in as the content and gives it back for the editor. */
    public String i(String html) {
        d(html);
        return this.html;
    }

    /** The content's HTML. */
    public String a() {
        return html;
    }

    /** The content's text, each image as the subclass's mark for it. */
    public String b() {
        Matcher matcher = IMAGE.matcher(html);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(text, Matcher.quoteReplacement(f(matcher.group(1))));
        }
        matcher.appendTail(text);
        return Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /** The local files of the content's images, in order. */
    public List<String> c() {
        List<String> images = new ArrayList<String>();
        Matcher matcher = IMAGE.matcher(html);
        while (matcher.find()) {
            images.add(matcher.group(1).replaceFirst("^file://", ""));
        }
        return images;
    }

    /** The content's HTML, as the editor has it. */
    public void d(String html) {
        this.html = html == null ? "" : html;
    }
}
