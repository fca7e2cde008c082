package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Factory for SWT widgets.
 */
public final class WidgetFactory {

	private static final boolean paintOutlineDebug = Settings.getBoolean("debug.panel.paintOutline", false);

	private static final boolean insetsEnabled = Settings.getBoolean("controlInsets.osx", Platform.isMac());

	public static final boolean onMacOs = Platform.isMac();

	private static final BooleanSetting keypadSetting = new KeypadCrSetting();

    /**
     * Toggle buttons stay pressed until clicked again; push buttons do not. On macOS (or when
     * controlInsets.osx is set) the button gets 6/4 margins.
     */
    @NotNull public static Button createButton(boolean toggle, @NotNull final Composite composite) {
        final Button button = new Button(composite, toggle ? SWT.TOGGLE : SWT.PUSH);
        WidgetRegistry.instance().register(button);
        if (insetsEnabled) {
            LayoutHelper.setMargins(button, new Margins(6, 4));
        }
		return button;
    }

    @NotNull public static Button createCheckbox(@NotNull final String textKey, @NotNull final Composite composite) {
		final Button button = new Button(composite, SWT.CHECK);
		WidgetRegistry.instance().register(button);
		final String text = Translator.translate(textKey, WidgetType.checkbox, composite);

		button.setText(text);
		return button;
	}

	/**
	 * The combo is editable because SWT.READ_ONLY is not set. MOD1+A therefore selects its text.
	 */
	@NotNull public static Combo createEditableCombo(@NotNull final Composite composite) {
		final Combo combo = new Combo(composite, SWT.BORDER);
		WidgetRegistry.instance().register(combo);
		if (insetsEnabled) {
			LayoutHelper.setMargins(combo, new Margins(0, 1, 3, 0));
		}

		// Keys are checked with modifiers masked by SWT.MODIFIER_MASK, so held mouse buttons do
		// not block a match.
		combo.addListener(SWT.KeyDown, event -> {
			final int modifiers = event.stateMask & SWT.MODIFIER_MASK;

			// Escape closes an open drop-down list and is consumed there. With the list closed,
			// Escape passes on unchanged.
			if (modifiers == 0 && event.keyCode == SWT.ESC) {
				if (combo.getListVisible()) {
					combo.setListVisible(false);
					event.doit = false;
					// Setting the type to SWT.None stops later listeners for this event from
					// running, as well as cancelling the default action.
					event.type = SWT.None;
				}
			} else if (modifiers == SWT.MOD1 && event.keyCode == 'a') {
				// The selection runs from 0 to the text length, so an empty text gives (0, 0).
				combo.setSelection(new Point(0, combo.getText().length()));
				event.doit = false;
				event.type = SWT.None;
			}
		});

		return combo;
	}

	@NotNull public static Combo createComboBox(@NotNull final Composite composite) {
		// Only the given items can be chosen; typing cannot enter other text.
		final Combo combo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		WidgetRegistry.instance().register(combo);
		if (insetsEnabled) {
			LayoutHelper.setMargins(combo, new Margins(0, 0, 3, 0));
		}

		return combo;
	}

	/**
	 * Creates blank label
	 *
	 * @param composite parent composite
	 * @return label widget
	 */
	@NotNull public static Label createBlankLabel(@NotNull final Composite composite) {
		final Label label = new Label(composite, SWT.NONE);
		WidgetRegistry.instance().register(label);
		return label;
	}

	/**
	 * Creates image label
	 *
	 * @param image image to put on the label
	 * @param composite parent composite
	 * @return label widget
	 */
	@NotNull public static Label createImageLabel(@NotNull final Image image, @NotNull final Composite composite) {
		final Label label = new Label(composite, SWT.NONE);
		WidgetRegistry.instance().register(label);
		label.setImage(image);
		return label;
	}

	/** does the same job as {@link #createPlainLabel} */
	@Deprecated
	@NotNull public static Label createTextLabel(@NotNull final String text, @NotNull final Composite composite) {
		return WidgetFactory.createPlainLabel(text, composite);
	}

	/**
	 * Creates a left-aligned label with translated text.
	 *
	 * @param key message identifier, requested for translation
	 * @param composite parent composite
	 * @return label widget
	 */
	@NotNull public static Label createTranslatedLabel(@NotNull final String key, @NotNull final Composite composite) {
		return WidgetFactory.createLabel(Translator.translate(key, WidgetType.label, composite), SWT.LEFT, composite);
	}

	/**
	 * Creates a left-aligned label showing the text as given, without translation.
	 *
	 * @param text text to display
	 * @param composite parent composite
	 * @return label widget
	 */
	@NotNull public static Label createPlainLabel(@NotNull final String text, @NotNull final Composite composite) {
		return WidgetFactory.createLabel(text, SWT.LEFT, composite);
	}

	/**
	 * Creates label without translation.
	 *
	 * @param text text to display
	 * @param style SWT style (see SWT.XXX)
	 * @param composite parent composite
	 * @return label widget
	 */
    @NotNull public static Label createLabel(@NotNull final String text, int style, @NotNull final Composite composite)
	{
		final Label label = new Label(composite, style);
		WidgetRegistry.instance().register(label);
		label.setText(text);

		return label;
	}

	/**
	 * Creates a link.
	 *
	 * @param url text of the link
	 * @param listener selection listener
	 * @param composite parent composite
	 * @return link control
	 */
	@NotNull public static Link createLink(@NotNull final String url, @NotNull final Listener listener, @NotNull final Composite composite) {
		final Link link = new Link(composite, SWT.NONE);
		WidgetRegistry.instance().register(link);
		DisplayUtil.markLink(link);
		if (insetsEnabled) {
			LayoutHelper.setMargins(link, new Margins(0, 0, 0, 3));
		}
		link.setText(url);
		link.addListener(SWT.Selection, listener);
		return link;
	}

	/**
	 * Creates a panel for grouping multiple elements.
	 *
	 * @param composite parent composite
	 * @return panel widget
	 */
	@NotNull public static Composite createPanel(@NotNull final Composite composite) {
		// With SWT.NO_RADIO_GROUP, radio buttons in this panel do not deselect each other
		// automatically.
		final Composite panel = new Composite(composite, SWT.NO_RADIO_GROUP);
		ThemeHelper.setSkinClass("inherit", panel);
		if (paintOutlineDebug) {
			panel.addPaintListener(event -> {
				event.gc.setForeground(panel.getDisplay().getSystemColor(SWT.COLOR_RED));
				final var size = panel.getSize();
				// Width and height are reduced by 1 so the outline stays inside the panel. For
				// example, a 100x40 panel gets a rectangle from (0,0) to (99,39).
				event.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
			});
		}
		return panel;
	}

	@NotNull
	public static ProgressBar createProgressBar(@NotNull Composite parent) {
		// Every progress bar here uses the 0..500 range that updateProgress and initProgressBar
		// also assume.
		return createRangedProgressBar(0, 500, parent);
	}

	public static void initProgressBar(ProgressBar progressBar) {
		progressBar.setMinimum(0);
		progressBar.setMaximum(500);
	}

	public static void updateProgress(long done, long total, ProgressBar progressBar) {
		// The computation is in double, so done * 500 cannot overflow a long. For example, done 3
		// and total 4 give 375.
		final double selection = 1.0 * done * 500 / total;
		// The value is clamped to 0..500, so done greater than total still shows a full bar.
		progressBar.setSelection(MathUtil.clamp(0, (int) Math.round(selection), 500));
	}

	/**
	 * Creates a radio button.
	 *
	 * @param textKey message identifier, requested for translation
	 * @param binder binder the button is passed to
	 * @param composite parent composite
	 * @return radio button
	 */
    @NotNull public static Button createRadioButton(@NotNull final String textKey, @NotNull final ButtonBinder binder, @NotNull final Composite composite) {
		final Button button = new Button(composite, SWT.RADIO);
		WidgetRegistry.instance().register(button);

		final String text = Translator.translate(textKey, WidgetType.radioButton, composite);
		button.setText(text);
		binder.bind(button);

		return button;
	}

	public static void installKeyBindings(@NotNull StyledText widget) {
		// MOD1 is Command on macOS and Ctrl elsewhere.
		widget.setKeyBinding(SWT.MOD1 | 'A', ST.SELECT_ALL);
		widget.setKeyBinding(SWT.CTRL | SWT.BS, ST.DELETE_WORD_PREVIOUS);
		widget.setKeyBinding(SWT.CTRL | SWT.DEL, ST.DELETE_WORD_NEXT);
		// Any value of the swt.modifiers.macOS system property other than "true" turns off the
		// Ctrl-key bindings below.
		if (Platform.isMac() && "true".equals(System.getProperty("swt.modifiers.macOS", "true"))) {
			// Ctrl+letter moves the caret, and Ctrl+Shift+letter extends the selection the same
			// way.
			bindMacKey('A', SWT.HOME, ST.SELECT_LINE_START, widget);
			bindMacKey('B', SWT.ARROW_LEFT, ST.SELECT_COLUMN_PREVIOUS, widget);
			bindMacKey('E', SWT.END, ST.SELECT_LINE_END, widget);
			bindMacKey('F', SWT.ARROW_RIGHT, ST.SELECT_COLUMN_NEXT, widget);
			bindMacKey('N', SWT.ARROW_DOWN, ST.SELECT_LINE_DOWN, widget);
			bindMacKey('P', SWT.ARROW_UP, ST.SELECT_LINE_UP, widget);

			// Ctrl+D deletes forward and Ctrl+H deletes backward.
			widget.setKeyBinding(SWT.CTRL | 'D', SWT.DEL);
			widget.setKeyBinding(SWT.CTRL | 'H', SWT.BS);

			widget.setKeyBinding(SWT.CTRL | 'W', ST.DELETE_WORD_PREVIOUS);
			return;
		}
	}

	/**
	 * Creates a multi-line text widget with scroll bars and the traversal handling of {@link #installTraverseHandler}.
	 *
	 * @param wrap whether the text wraps
	 * @param hasBorder should the widget have native border or not?
	 * @param composite parent composite
	 * @return multi-line text widget
	 */
    @NotNull public static Text createTextField(boolean wrap, boolean hasBorder, @NotNull final Composite composite) {

		int style = SWT.H_SCROLL | SWT.V_SCROLL;
		if (wrap) {
			style |= SWT.WRAP;
		}
		if (hasBorder) {
			style |= SWT.BORDER;
		}

		return createKeyBoundText(composite, style);
	}

    @NotNull public static Text createSearchField(final String message, @NotNull final Composite composite) {

        final int style = SWT.SEARCH | SWT.CANCEL | SWT.ICON_SEARCH;
        final var field = new Text(composite, style);
        WidgetRegistry.instance().register(field);
        field.setMessage(message);

        return field;
    }

    /**
	 * Creates a single-line text widget with border.
	 *
	 * @param composite parent composite
	 * @param selectAllKey whether MOD1+A selects the whole text
	 * @return single-line text widget
	 */
    @NotNull public static Text createTextBox(@NotNull final Composite composite, boolean selectAllKey) {
        return createTextInternal(composite, SWT.SINGLE | SWT.BORDER, selectAllKey);
	}

    @NotNull public static Text createTextBoxWithStyle(@NotNull final Composite composite, int style) {
        return createTextInternal(composite, SWT.SINGLE | style, true);
	}

	/**
	 * Creates a single-line text widget with border, aligned to the right or to the left.
	 *
	 * @param alignRight whether the text is aligned to the right
	 * @param composite parent composite
	 * @return single-line text widget
	 */
    @NotNull public static Text createScrollableText(boolean alignRight, @NotNull final Composite composite) {

		final int style = SWT.BORDER | SWT.SINGLE | (alignRight ? SWT.RIGHT : SWT.LEFT);

        return createTextInternal(composite, style, true);
	}

	/**
	 * This can only switch a traversal on (doit = true), never off. It does so for keypad Enter
	 * when the keypad setting is on and the shell has an enabled default button.
	 */
	public static void handleDefaultButtonKey(final Event event) {
		if (event.keyCode == SWT.KEYPAD_CR && keypadSetting.value(onMacOs)) {
			Shell shell = ((Control) event.widget).getShell();
			final Button defaultButton = shell.getDefaultButton();
			if (defaultButton != null && defaultButton.isEnabled()) {
				event.doit = true;
			}
		}
	}

	@NotNull
	public static Slider createSlider(@NotNull Composite composite) {
		// A vertical slider whose size hint is three times as tall as it is wide. For example, a
		// hint width of 16 gives 16x48.
		Slider widget = new Slider(composite, SWT.VERTICAL);
		// Make the size hint three times as tall as it is wide.
		Point r = LayoutHelper.getHintSize(widget);
		LayoutHelper.setHintSize(widget, new Point(r.x, r.x * 3));

		return widget;
	}

	@NotNull private static ProgressBar createRangedProgressBar(int min, int max, @NotNull final Composite parent) {
		final ProgressBar progressBar = new ProgressBar(parent, SWT.SMOOTH);
		progressBar.setMinimum(min);
		progressBar.setMaximum(max);
		return progressBar;
	}

    @NotNull private static Text createKeyBoundText(@NotNull final Composite composite, int style) {

        // Multi-line text always gets the MOD1+A select-all handling as well as the Return/Tab
        // traversal rules.
        final Text text = createTextInternal(composite, SWT.MULTI | style, true);
		installTraverseHandler(text);
		return text;
	}

	/**
	 * Ctrl+key sends plainActionKey, and Ctrl+Shift+key sends shiftActionKey.
	 */
	private static void bindMacKey(char letter, int plainActionKey, int shiftActionKey, StyledText widget) {
		widget.setKeyBinding(letter | SWT.CTRL, plainActionKey);
		widget.setKeyBinding(letter | SWT.SHIFT | SWT.CTRL, shiftActionKey);
	}

	/**
	 * In a multi-line text, Return and Tab would otherwise insert characters. This decides when
	 * they leave the widget instead.
	 */
	private static void installTraverseHandler(Control control) {
		control.addListener(SWT.Traverse, event -> {
			if (event.detail == SWT.TRAVERSE_RETURN) {
				int modifiers = event.stateMask & SWT.MODIFIER_MASK;
				// Ctrl+Return traverses, which triggers the default button; plain Return stays a
				// newline.
				event.doit = modifiers == SWT.CTRL;
				if (!event.doit) {
					if (Platform.isMac()) {
						// On macOS, keypad Enter and Command+Return also traverse.
						event.doit = event.keyLocation == SWT.KEYPAD
								|| modifiers == SWT.COMMAND;
					}
					if (!event.doit) {
						handleDefaultButtonKey(event);
					}
				}
			} else if ((event.detail == SWT.TRAVERSE_TAB_NEXT
					|| event.detail == SWT.TRAVERSE_TAB_PREVIOUS)
					&& (event.stateMask & SWT.MOD1) == 0) {
				event.doit = true;
			}
		});
	}

    private static Text createTextInternal(@NotNull final Composite composite, int style, boolean selectAllKey) {

        final Text text = new Text(composite, style);
        WidgetRegistry.instance().register(text);
		// On macOS a single-line text gets a 1-pixel top margin.
		if ((style & SWT.SINGLE) > 0 && Platform.isMac()) {
			LayoutHelper.setMargins(text, new Margins(0, 1, 0, 0));
		}

		if (selectAllKey) {
			text.addListener(SWT.KeyDown, event -> {
				// A listener that already cancelled the key wins, so select-all is not applied on
				// top of it.
				if (!event.doit)
					return;
				// The exact comparison means MOD1+Shift+A does not select all.
				if (event.stateMask == SWT.MOD1 && event.keyCode == 'a') {
					text.selectAll();
					event.doit = false;
				}
			});
		}

		return text;
	}

}
