/*
 * Shows a dialog with a prefilled request sentence built from the shortKeyword argument, colors
 * the quoted game name in it, and sends the whole sentence to the add-game API when the submit
 * view is tapped. The arguments are read and the sentence is built before any view exists.
 * initViews then places and highlights the sentence. onClick takes the text back from contentText,
 * so the full sentence, not the bare name, is what submitGame sends after replaceUnsupportedChars.
 */
package com.sina.sinaraider.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.AddGameRequestModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as click listener for the submit view only; onClick ignores any other id.
 */
public final class AddGameFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    private TextView contentText;

    private TextView submitView;
    private String keyword = "";
    private String shortKeyword = "";
    private String defaultText = "";

    @Override
    public void a(Bundle savedInstanceState) {
        a(1, 0);
        Bundle args = i();
        // Without arguments, keyword and shortKeyword keep their empty defaults; with arguments,
        // an absent key sets them to null, since Bundle.getString returns null for a missing key.
        if (args != null) {
            keyword = args.getString("keyword");
            shortKeyword = args.getString("shortKeyword");
        }
        // Must run before the view is built, because initViews shows defaultText.
        buildDefaultText();
        super.a(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Color 0 is fully transparent, so only the inflated layout shows, not a window background
        // behind it.
        b().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = inflater.inflate(R.layout.add_game_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // The window takes the layout's width, which the content view alone loses in the dialog.
        b().getWindow().setLayout(j().getResources().getDimensionPixelSize(R.dimen.add_game_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void buildDefaultText() {
        // A null shortKeyword leaves defaultText as the empty string, so the dialog then opens
        // with no text.
        if (shortKeyword != null) {
            defaultText = "小编：我要找游戏“" + shortKeyword + "”的攻略，快给我写攻略去";
        }
    }

    /**
     * Package-private and set only through setListener; it stays null until then.
     */
    AddGameListener listener;

    public interface AddGameListener {
        void onSubmitted();
    }

    public void setListener(AddGameListener listener) {
        this.listener = listener;
    }

    private void initViews(View contentView) {
        contentText = (TextView) contentView.findViewById(R.id.content);
        contentText.setText(defaultText);
        highlightKeyword();
        submitView = (TextView) contentView.findViewById(R.id.submit);
        submitView.setOnClickListener(this);
    }

    private void highlightKeyword() {
        String text = defaultText;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // shortKeyword is quoted, so characters such as '(' or '+' in a game name match as themselves.
        String HIGHLIGHT_REG = "“" + Pattern.quote(shortKeyword) + "”";
        Pattern highlightPattern = Pattern.compile(HIGHLIGHT_REG);
        Matcher matcher = highlightPattern.matcher(text);
        while (matcher.find()) {
            // For shortKeyword "2048", the text begins 小编：我要找游戏“2048”, so start is 8 and end is
            // 14, and the span covers both quote marks as well as the name.
            final int start = matcher.start();
            final int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(j().getResources().getColor(R.color.color_333333));
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the match does
            // not take the color.
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain text set in initViews with the same text carrying the spans.
        contentText.setText(builder);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            String gameName = contentText.getText().toString();
            // TextUtils.isEmpty is true for null and for "", and in either case a toast is shown
            // instead of a request.
            if (!TextUtils.isEmpty(gameName)) {
                submitGame(gameName);
            } else {
                Toast.makeText(j(), "请提交游戏名称！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void submitGame(String gameName) {
        String requestId = ApiConstants.API_HOST;
        String requestUrl = ApiConstants.ADD_GAME_URL;
        // A GET request whose reply is read as the generic return type, with cache saving turned
        // off.
        RequestBuilder requestBuilder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setCacheable(true)
                .setPaging(false).setSaveCache(false)
                .setCacheKey(ApiConstants.ADD_GAME_CACHE_KEY)
                .setReturnDataClassType(ReturnDataClassTypeEnum.generic);
        
        AddGameRequestModel requestModel = new AddGameRequestModel(requestId, requestUrl);
        requestModel.setName(CommonUtils.replaceUnsupportedChars(gameName));

        // The fragment is wrapped in AddGameCallback and passed as the callback; the last argument
        // is null.
        RequestSender.send(
                true,
                2,
                requestModel,
                requestBuilder,
                new AddGameCallback(this),
                null
        );
    }
}
