/*
 * Marks emoji in text typed into a TextView. Once EmojiCompat reports a successful load, filter
 * processes only the inserted range. While loading is pending it passes input through unchanged
 * and registers a callback. When loading finishes, that callback processes the view's whole text
 * and restores its selection.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Marks the emoji of typed text; before EmojiCompat has loaded it passes text on and marks the
 * TextView's whole text once loading ends.
 */
final class EmojiInputFilter implements InputFilter {
    private final TextView textView;
    /**
     * Null until the first filter call made during loading; the same object is reused after that.
     */
    private EmojiCompat.InitCallback initCallback;

    EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // EmojiCompat.get() is reached only after isConfigured() holds; edit mode also skips
        // processing.
        if (textView.isInEditMode() || !EmojiCompat.isConfigured()) {
            return source;
        }
        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // An empty insertion at the start that replaces nothing needs no processing.
                if (start == 0 && end == 0 && dstart == 0 && dend == 0) {
                    return source;
                }
                // Only source[start, end) is processed, re-indexed from 0, and Integer.MAX_VALUE
                // leaves the emoji count uncapped; e.g. start 3, end 5 processes that
                // two-character slice as 0..2.
                return EmojiCompat.get().process(source.subSequence(start, end), 0, end - start, Integer.MAX_VALUE, 0);
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                EmojiCompat.get().registerInitCallback(getInitCallback());
                return source;
            default:
                return source;
        }
    }

    private EmojiCompat.InitCallback getInitCallback() {
        if (initCallback == null) {
            // The callback holds the view weakly, so a pending load does not keep the view from
            // being collected.
            final WeakReference<TextView> view = new WeakReference<>(textView);
            initCallback = new EmojiCompat.InitCallback() {
                @Override
                public void onInitialized() {
                    TextView textView = view.get();
                    if (textView != null && textView.isAttachedToWindow() && textView.getText() instanceof Spannable) {
                        Spannable text = (Spannable) textView.getText();
                        // The selection is read before processing so updateSpans can restore it
                        // afterwards.
                        int selectionStart = Selection.getSelectionStart(text);
                        int selectionEnd = Selection.getSelectionEnd(text);
                        EmojiCompat.get().process(text);
                        updateSpans(text, selectionStart, selectionEnd);
                    }
                }
            };
        }
        return initCallback;
    }

    /** Puts back the selection a processing of the text may have moved. */
    static void updateSpans(Spannable spannable, int selectionStart, int selectionEnd) {
        // A negative bound means it is unset; when only one bound is valid, the cursor is placed
        // there.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(spannable, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(spannable, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(spannable, selectionEnd);
        }
    }
}
