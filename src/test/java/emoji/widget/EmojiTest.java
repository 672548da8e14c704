/*
 * Exercises EmojiEditTextHelper and EmojiTextWatcher on EditText views created from a Robolectric
 * activity. EmojiCompat is reset to no instance before and after each test, because its state is
 * static and both classes change what they do once it is initialised or loaded. The helper test
 * covers how the emoji filter is added or removed and how the transformation method is wrapped.
 * The watcher test counts the EmojiSpans placed in the text as EmojiCompat goes from absent, to
 * initialised, to loaded.
 */
package emoji.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    /**
     * A surrogate pair, two chars long, so "a" plus GRIN spans three chars, which gives the counts
     * passed to onTextChanged below.
     */
    private static final String GRIN = "\uD83D\uDE00";
    private Activity activity;

    @Before
    public void setUp() {
        EmojiCompat.reset(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EmojiCompat.reset(null);
    }

    /**
     * Counts EmojiInputFilter instances, whichever view they were made for.
     */
    private static int emojiFilters(InputFilter[] filters) {
        int n = 0;
        for (InputFilter filter : filters) {
            if (filter instanceof EmojiInputFilter) n++;
        }
        return n;
    }

    @Test
    public void theHelperAddsItsFilterOnceAndWrapsTheTransformation() {
        EditText text = new EditText(activity);
        EmojiEditTextHelper helper = new EmojiEditTextHelper(text, true);
        InputFilter other = new InputFilter.LengthFilter(10);
        // The emoji filter is appended after the existing ones; passing the result back returns
        // the same array, so it is never added twice.
        InputFilter[] filters = helper.filterInputs(new InputFilter[]{other});
        assertEquals(2, filters.length);
        assertSame(other, filters[0]);
        assertSame(filters, helper.filterInputs(filters));

        TransformationMethod single = SingleLineTransformationMethod.getInstance();
        text.setTransformationMethod(single);
        helper.setEnabled(true);
        // Enabling wraps the current transformation method, and disabling puts the original back.
        assertSame(single, ((EmojiTransformationMethod) text.getTransformationMethod()).getOriginalTransformationMethod());
        helper.setEnabled(false);
        assertSame(single, text.getTransformationMethod());
        InputFilter[] foreign = {new EmojiInputFilter(text), other, filters[1]};
        // While disabled, every EmojiInputFilter is removed, both one made elsewhere and the
        // helper's own, leaving only the length filter.
        assertEquals(0, emojiFilters(helper.filterInputs(foreign)));
        assertEquals(1, helper.filterInputs(foreign).length);

        text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        helper.setEnabled(true);
        // A password transformation is left unwrapped when enabling, though the text still ends up
        // with exactly one emoji filter.
        assertSame(PasswordTransformationMethod.getInstance(), text.getTransformationMethod());
        assertEquals(1, emojiFilters(text.getFilters()));

        // a helper made disabled forwards only once EmojiCompat is set up
        EditText later = new EditText(activity);
        EmojiEditTextHelper waiting = new EmojiEditTextHelper(later, false);
        InputFilter[] none = {other};
        // Without EmojiCompat the input array comes back untouched, and enabling does not wrap the
        // transformation.
        assertSame(none, waiting.filterInputs(none));
        waiting.setEnabled(true);
        assertFalse(later.getTransformationMethod() instanceof EmojiTransformationMethod);
        EmojiCompat.init();
        assertEquals(1, emojiFilters(waiting.filterInputs(none)));
        waiting.setEnabled(true);
        assertTrue(later.getTransformationMethod() instanceof EmojiTransformationMethod);
    }

    private static int spans(CharSequence text) {
        // Counts the EmojiSpans over the whole text; this needs the text to be Spannable, as an
        // EditText's is.
        return ((Spannable) text).getSpans(0, text.length(), EmojiCompat.EmojiSpan.class).length;
    }

    @Test
    public void theWatcherMarksInsertedEmojiOnceEmojiCompatHasLoaded() {
        EditText text = new EditText(activity);
        activity.setContentView(text);
        EmojiTextWatcher watcher = new EmojiTextWatcher(text, false);
        text.setText("a" + GRIN);
        watcher.onTextChanged(text.getText(), 0, 0, 3);
        // Arguments are start, replaced length and new length: 0, 0, 3 covers "a" and GRIN, but no
        // span is added before EmojiCompat exists.
        assertEquals(0, spans(text.getText()));

        EmojiCompat emoji = EmojiCompat.init();
        watcher.onTextChanged(text.getText(), 0, 0, 3);
        // Being initialised is not enough: no spans appear until loading finishes.
        assertEquals(0, spans(text.getText()));
        emoji.load();
        ShadowLooper.idleMainLooper();
        // Once loading completes on the looper, the watcher marks the existing emoji without
        // another onTextChanged call.
        assertEquals(1, spans(text.getText()));

        text.getText().append(GRIN);
        watcher.onTextChanged(text.getText(), 3, 0, 2);
        // Only the new range from 3, two chars long, is processed, which adds a second span.
        assertEquals(2, spans(text.getText()));

        watcher.setEnabled(false);
        text.getText().append(GRIN);
        watcher.onTextChanged(text.getText(), 5, 0, 2);
        // While disabled, the appended emoji is not marked.
        assertEquals(2, spans(text.getText()));
        watcher.setEnabled(true);
        // Re-enabling processes the whole text again, marking the emoji skipped while disabled.
        assertEquals(3, spans(text.getText()));
    }
}
