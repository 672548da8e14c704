/*
 * Turns EmojiCompat support on a TextView on or off by editing its InputFilter array and its
 * TransformationMethod. The constructor picks one of two HelperBase strategies once, and every
 * public method only delegates to it. EnabledHelper does the real work: while enabled it appends
 * its own EmojiInputFilter and wraps the transformation method in an EmojiTransformationMethod,
 * and while disabled it strips every EmojiInputFilter and unwraps. DisabledHelper holds an
 * EnabledHelper and passes calls on only while EmojiCompat.isConfigured() is true; until then
 * filters and transformation are left as they are, and setEnabled just records the flag.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

/*
  Helper for a TextView to provide Emoji feature.
 */
public final class EmojiEditTextHelper {
    /**
     * Chosen in the constructor and never replaced, so the strategy is fixed for the helper's
     * lifetime.
     */
    private final HelperBase helper;

    public EmojiEditTextHelper(TextView textView, boolean sEnabled) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // With sEnabled false the strategy that waits for EmojiCompat to be configured is used;
        // otherwise EnabledHelper acts on the TextView at once.
        if (!sEnabled) {
            helper = new DisabledHelper(textView);
        } else {
            helper = new EnabledHelper(textView);
        }
    }

    /**
     * Returns either the given array or a new one; the TextView's own filters are not changed by
     * this call.
     */
    public InputFilter[] filterInputs(InputFilter[] inputFilters) {
        return helper.filterInputs(inputFilters);
    }

    /*
      Called to refresh the editor to the currently configured transformation method.
     */
    public void refreshTransformation(boolean sEnabled) {
        helper.refreshTransformation(sEnabled);
    }


    public void setEnabled(boolean localEmojiCompatEnabled) {
        helper.setEnabled(localEmojiCompatEnabled);
    }

    /**
     * Starts enabled, and creates one EmojiInputFilter instance in its constructor; addFilter
     * recognises that instance by identity.
     */
    private static class EnabledHelper extends HelperBase {
        private final TextView textView;
        private final EmojiInputFilter filter;
        private boolean enabled;

        EnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.filter = new EmojiInputFilter(textView);
        }

        /**
         * Duplicates are found by reference, so only this helper's own filter counts: [A, B]
         * becomes [A, B, filter], and [A, filter] comes back unchanged.
         */
        private InputFilter[] addFilter(InputFilter[] inputFilters) {
            for (InputFilter inputFilter : inputFilters) {
                if (inputFilter == filter) {
                    return inputFilters;
                }
            }

            InputFilter[] newArray = new InputFilter[inputFilters.length + 1];
            System.arraycopy(inputFilters, 0, newArray, 0, inputFilters.length);
            newArray[inputFilters.length] = filter;
            return newArray;
        }

        /**
         * Keys are array positions and values are the filters, for every EmojiInputFilter
         * instance, not only this helper's one.
         */
        private SparseArray collectEmojiFilters(InputFilter[] inputFilters) {
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < inputFilters.length; i++) {
                InputFilter inputFilter = inputFilters[i];

                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            return sparseArray;
        }

        /**
         * For [A, E1, B, E2] the map has keys 1 and 3, the new array has length 4 - 2 = 2 and
         * holds [A, B]; with no emoji filters the same array is returned.
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] inputFilters) {
            SparseArray sparseArray = collectEmojiFilters(inputFilters);

            if (sparseArray.size() == 0) {
                return inputFilters;
            }
            int l = inputFilters.length;

            InputFilter[] newArray = new InputFilter[l - sparseArray.size()];
            int i = 0;
            for (int j = 0; j < l; j++) {
                int index = sparseArray.indexOfKey(j);

                if (index < 0) {
                    newArray[i] = inputFilters[j];
                    i++;
                }
            }
            return newArray;
        }

        private TransformationMethod unwrapTransformation(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod)transformationMethod).getOriginalTransformationMethod();
            }
            return transformationMethod;
        }

        /**
         * Reads the current filters, adds or strips according to the enabled flag, and writes the
         * result back to the TextView.
         */
        private void applyFilters() {
            InputFilter[] inputFilters = textView.getFilters();

            InputFilter[] addedFilters = filterInputs(inputFilters);

            textView.setFilters(addedFilters);
        }

        /**
         * An already wrapped method is not wrapped twice, and a password transformation is left as
         * it is.
         */
        private TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            }
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }

        @Override
        InputFilter[] filterInputs(InputFilter[] inputFilters) {
            if (!enabled) {
                return removeEmojiFilters(inputFilters);
            }
            return addFilter(inputFilters);
        }

        @Override
        void refreshTransformation(boolean b) {
            // A false argument does nothing; true reapplies the transformation chosen by the
            // current enabled flag.
            if (!b) {
                return;
            }
            applyTransformation();
        }

        @Override
        void setEnabled(boolean enabled) {
            // The flag is stored first because both applyTransformation and applyFilters read it
            // to decide between adding and removing.
            this.enabled = enabled;

            applyTransformation();
            applyFilters();
        }

        /*
          Sets the enablement flag without updating the TextView
         */
        void setEnabledFlag(boolean enabled) {
            // The new value takes effect on the TextView at the next filterInputs,
            // refreshTransformation or setEnabled call.
            this.enabled = enabled;
        }

        void applyTransformation() {
            TransformationMethod transformationMethod = textView.getTransformationMethod();
            transformationMethod = chooseTransformation(transformationMethod);
            textView.setTransformationMethod(transformationMethod);
        }

        TransformationMethod chooseTransformation(TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapTransformation(transformationMethod);
            }
            return unwrapTransformation(transformationMethod);
        }
    }
    /**
     * The inner EnabledHelper starts with its flag true, so until setEnabled records otherwise,
     * forwarded calls add emoji support.
     */
    private static class DisabledHelper extends HelperBase {
        private final EnabledHelper enabledHelper;

        DisabledHelper(TextView textView) {
            this.enabledHelper = new EnabledHelper(textView);
        }

        /**
         * Checked on every call, so once EmojiCompat is configured this same helper starts
         * forwarding without being rebuilt.
         */
        private boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        InputFilter[] filterInputs(InputFilter[] inputFilters) {
            // if EmojiCompat is not configured, we do not modify input filters
            if (isEmojiUnavailable()) {
                return inputFilters;
            }
            return enabledHelper.filterInputs(inputFilters);
        }

        @Override
        void refreshTransformation(boolean localTransformationEnabled) {
            // if EmojiCompat is not configured do not trigger anything
            if (isEmojiUnavailable()) {
                return;
            }
            enabledHelper.refreshTransformation(localTransformationEnabled);
        }

        @Override
        void setEnabled(boolean localEmojiCompatEnabled) {
            // only the flag is stored while EmojiCompat is not configured
            if (isEmojiUnavailable()) {
                enabledHelper.setEnabledFlag(localEmojiCompatEnabled);
                return;
            }
            enabledHelper.setEnabled(localEmojiCompatEnabled);
        }
    }
    /**
     * The shared contract of both strategies; EmojiEditTextHelper sees only this type.
     */
    static abstract class HelperBase {
        /*
          Adds or removes the emoji InputFilter depending on the enablement state
         */
        abstract InputFilter[] filterInputs(InputFilter[] inputFilters);

        /*
          Refreshes the transformation method of the TextView
         */
        abstract void refreshTransformation(boolean localTransformationEnabled);

        /*
          Changes the enablement state of the helper
         */
        abstract void setEnabled(boolean localEmojiCompatEnabled);
    }
}
