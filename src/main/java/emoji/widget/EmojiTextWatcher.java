/*
 * Runs EmojiCompat over text as the user types into an EditText. onTextChanged handles only
 * insertions: with load state 1 it processes just the changed range, and with load state 0 or 3 it
 * registers a lazily created EmojiRefreshCallback. That callback later calls updateEmojis, which
 * processes the whole editable and then calls EmojiInputFilter.updateSpans with the selection
 * saved beforehand. setEnabled unregisters any callback when the flag changes and refreshes all
 * text when turned back on.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/*
*  TextWatcher that monitors the EditText as the user inputs characters. When necessary, it adds
*  Emoji spans to the EditText.
 */
final class EmojiTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * When true, shouldSkipEmojis does not skip just because EmojiCompat is unconfigured.
     */
    private final boolean loadedOnly;
    private EmojiCompat.InitCallback callback;
    private boolean enabled;
    /**
     * Neither this limit nor replaceStrategy is changed in this class; both are passed straight to
     * process.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int replaceStrategy = 0;

    /**
     * @param editText The EditText instance to add the spans to
     */
    EmojiTextWatcher(EditText editText, boolean defaultEmojiRepleace) {
        this.editText = editText;
        this.loadedOnly = defaultEmojiRepleace;
        this.enabled = true;
    }

    /**
     * Created once and reused, so the instance setEnabled unregisters is the same one
     * onTextChanged registered.
     */
    private EmojiCompat.InitCallback getCallback() {
        if (callback == null) {
            callback = new EmojiRefreshCallback(editText);
        }
        return callback;
    }

    /**
     * Refreshes the Emojis in the entire text when the load state is 1
     */
    static void updateEmojis(EditText editText, int loadState) {
        // Returns early for any other load state, a null EditText (possible when the weak
        // reference has cleared) or a detached view.
        if (loadState != 1 || editText == null ||
                !editText.isAttachedToWindow()) {
            return;
        }
        Editable editable = editText.getEditableText();
        // The selection is read before processing so that updateSpans receives the positions from
        // before the text was processed.
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        EmojiCompat.get().process(editable);
        EmojiInputFilter.updateSpans(editable, selectionStart, selectionEnd);
    }

    private boolean shouldSkipEmojis() {
        // Skips when disabled, or when loadedOnly is false and EmojiCompat is not configured.
        if (!enabled || (!loadedOnly && !EmojiCompat.isConfigured())) {
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (callback != null) {
                EmojiCompat.get().unregisterInitCallback(callback);
            }
            this.enabled = enabled;
            if (enabled) {
                updateEmojis(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // early return - no slow work is done
        if (editText.isInEditMode() || shouldSkipEmojis()) {
            return;
        }
        // Deletions are ignored: replacing 3 characters with 1 gives before 3 > count 1.
        if (before > count) {
            return;
        }
        if (!(charSequence instanceof Spannable)) {
            return;
        }
        int emojiEnabled = EmojiCompat.get().getLoadState();
        switch (emojiEnabled) {
            case 1:
                Spannable spannable = (Spannable) charSequence;
                final int start1 = start;
                // Pasting 4 characters at offset 10 processes the range 10 to 14.
                final int end = start + count;
                EmojiCompat.get().process(
                        spannable,
                        start1,
                        end,
                        maxEmojiCount,
                        replaceStrategy
                );
                break;
            // Processing is deferred until the callback reprocesses the whole text.
            case 0:
            case 3:
                // wait for the callback before processing
                EmojiCompat.get().registerInitCallback(getCallback());
                break;
        }
    }

    private static class EmojiRefreshCallback extends EmojiCompat.InitCallback {

        /**
         * Held weakly so a pending registration does not keep the EditText alive.
         */
        private final Reference editText;

        EmojiRefreshCallback(EditText editText) {
            this.editText = new WeakReference(editText);
        }

        /**
         * Updates the Emoji-s without modifying the cursor position
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            // Passes 1 so updateEmojis does not return early on the load state check.
            EmojiTextWatcher.updateEmojis(
                    (EditText) editText.get(),
                    1);
        }
    }
}
