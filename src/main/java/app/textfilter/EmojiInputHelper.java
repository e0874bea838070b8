package app.textfilter;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;
import app.pool.Preconditions;

public final class EmojiInputHelper {

    private final HelperBase mHelper;

    /**
     * Default constructor.
     *
     * @param editText             TextView instance, cannot be {@code null}
     * @param expectInitializedEmoji if {@code true} this class assumes initialized emoji is used for the
     *                             widget, if {@code false} assumes that the initialization may change and
     *                             drops emoji specific processing during {@code EmojiCompat} state
     *                             changes.
     */
    public EmojiInputHelper(final TextView editText,
            final boolean expectInitializedEmoji) {
        // The null check runs first, so neither helper is ever built around a null TextView.
        Preconditions.checkNotNull(editText, "textView cannot be null");
		// Without initialized emoji, the fallback wraps an enabled helper and skips work while
		// EmojiCompat is unloaded.
		mHelper = !expectInitializedEmoji
                ? new FallbackHelper(editText)
                : new EnabledHelper(editText);
    }

    /**
     * Filters the given array of InputFilters to support the inline emoji replacement.
     *
     * @see TextView#setFilters(InputFilter[])
     * @see TextView#getFilters()
     */
    public InputFilter[] filter(final InputFilter[] filters) {
        return mHelper.filter(filters);
    }

    /**
     * Updates the transformation method when the given flag is set.
     *
     * @param focusable      if {@link TextView} is focusable
     */
    public void applyEnabled(final boolean focusable) {
        mHelper.applyEnabled(focusable);
    }

    /**
     * Sets the enabled state to override default action.
     *
     * @param enabled override to enable or disable
     */
    public void setEnabled(final boolean enabled) {
        mHelper.setEnabled(enabled);
    }

    /**
     * Skips emoji specific processing while EmojiCompat is not configured, otherwise delegates
     * to {@link EnabledHelper}.
     *
     * @see TextView
     */
    private static class FallbackHelper  extends HelperBase {
        private final EnabledHelper mHelper;

        FallbackHelper(final TextView textView) {
            mHelper = new EnabledHelper(textView);
        }

        /**
         * @return {@code true} if EmojiCompat is not configured, {@code false} otherwise
         */
        private boolean isUnloaded() {
            return !androidx.emoji2.text.f_2.h();
        }

        @Override
        InputFilter[] filter(final InputFilter[] filters) {
            // While EmojiCompat is unloaded the array passes through unchanged, so no emoji filter
            // is added.
            return isUnloaded() ? filters : mHelper.filter(filters);
        }

        @Override
        void applyEnabled(final boolean focusable) {
            if (isUnloaded()) {
                return;
            }
            mHelper.applyEnabled(focusable);
        }

        @Override
        void setEnabled(final boolean enabled) {
            if (isUnloaded()) {
                // Only the flag is stored here, so the TextView is not touched until processing is
                // possible.
                mHelper.setEnabledQuietly(enabled);
            } else {
                mHelper.setEnabled(enabled);
            }
        }
    }

    /**
     * Applies emoji compat processing to the TextView's filters and transformation method
     * as required.
     */
	private static class EnabledHelper extends HelperBase {
        private final TextView mTextView;
        private boolean mEnabled;
        private final EmojiInputFilter mEmojiInputFilter;

        EnabledHelper(final TextView textView) {
            mTextView = textView;
            mEnabled = true;
            mEmojiInputFilter = new EmojiInputFilter(textView);
        }

        /**
         * Add an EmojiCompat cursor InputFilter.
         */
        private InputFilter[] addFilter(final InputFilter[] filters) {
            final int length = filters.length;
            for (int i = 0; i < length; i++) {
                // Compares by reference, so the filter is added at most once and repeated calls
                // return the same array.
                if (filters[i] == mEmojiInputFilter) {
                    // break early if a filter exists
                    return filters;
                }
            }

            final InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = mEmojiInputFilter;

            return newFilters;
        }

        /**
         * Finds the EmojiCompat InputFilters inside a filters array.
         */
        private SparseArray findEmojiFilters(final InputFilter[] filters) {
            // Keys are positions in the filters array, so removal can skip them by index.
            final SparseArray indices = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof EmojiInputFilter) {
                    indices.put(i, filters[i]);
                }
            }

            return indices;
        }

        /**
         * Removes EmojiCompats InputFilters from the given array.
         */
        private InputFilter[] removeEmojiFilters(final InputFilter[] filters) {
            final SparseArray instances = findEmojiFilters(filters);
            // With no emoji filters the same array comes back, so callers can compare by reference
            // to see that nothing changed.
            if (instances.size() == 0) {
                // return the same array, do not allocate if not required!
                return filters;
            }

            final int length = filters.length;
            final InputFilter[] newFilters =
                    new InputFilter[filters.length - instances.size()];
            int newFiltersIndex = 0;
            for (int i = 0; i < length; i++) {
                // Any EmojiInputFilter at this index is skipped, including ones from other
                // helpers, because matching is by type.
                if (instances.indexOfKey(i) >= 0) continue;
                newFilters[newFiltersIndex] = filters[i];
                newFiltersIndex++;
            }

            return newFilters;
        }

        private TransformationMethod unwrap(final TransformationMethod method) {
            TransformationMethod result = method;
            if (method instanceof TransformationWrapper) {
                result = ((TransformationWrapper) method).getWrapped();
            }
            return result;
        }

        /**
         * Helper method to populate the InputFilters after calling {@code update}
         */
        private void applyFilters() {
            final InputFilter[] filters = mTextView.getFilters();
            // filter reads mEnabled, so it must be set before this call, as setEnabled does.
            mTextView.setFilters(filter(filters));
        }

        private TransformationMethod wrap(final TransformationMethod method) {
            TransformationMethod result = method;
            // An existing wrapper is kept, so repeated enabling never nests wrappers.
            if (method instanceof TransformationWrapper) {
                result = method;
            } else if (method instanceof PasswordTransformationMethod) {
                // should not touch if it is a password transformation!
                result = method;
            } else {
                // otherwise pick a transformation method,
                // there will be a input filter to handle emoji input, so let's not touch the text
                result = new TransformationWrapper(method);
            }

            return result;
        }

        @Override
        InputFilter[] filter(final InputFilter[] filters) {
            // When disabled, every EmojiInputFilter is removed, and when enabled only this
            // helper's filter is added.
            return !mEnabled ? removeEmojiFilters(filters) : addFilter(filters);
        }

        @Override
        void applyEnabled(final boolean focusable) {
            // Only focusable views get their transformation updated.
            if (focusable) {
                updateTransformation();
            }
        }

        @Override
        void setEnabled(final boolean enabled) {
            // The flag must be set first, because updateTransformation and applyFilters both read
            // it.
            this.mEnabled = enabled;
            // explicitly set enabled, update the transformation method
            updateTransformation();

            // update the filters
            applyFilters();
        }

        void setEnabledQuietly(final boolean enabled) {
            this.mEnabled = enabled;
        }

        void updateTransformation() {
            final TransformationMethod transformationMethod =
                    mTextView.getTransformationMethod();
            final TransformationMethod wrapper =
                    selectTransformation(transformationMethod);
            mTextView.setTransformationMethod(wrapper);
        }

        TransformationMethod selectTransformation(
                final TransformationMethod old) {
            TransformationMethod wrapper = null;
            if (mEnabled) {
                wrapper = wrap(old);
            } else {
                wrapper = unwrap(old);
            }
            return wrapper;
        }
    }

    /**
     * Base PIMPL class for hiding the actual implementations for the Keyboard input of Emojies.
     */
    abstract static class HelperBase {

        /**
         * Filters the given array of InputFilters to support the inline emoji replacement.
         *
         * @see TextView#setFilters(InputFilter[])
         * @see TextView#getFilters()
         */
        abstract InputFilter[] filter(InputFilter[] filters);

        /**
         * Updates the transformation method when the given flag is set.
         *
         * @param focusable      if {@link TextView} is focusable
         */
        abstract void applyEnabled(boolean focusable);

        /**
         * Sets the enabled state to override default action.
         *
         * @param enabled override to enable or disable
         */
        abstract void setEnabled(boolean enabled);
    }
}
