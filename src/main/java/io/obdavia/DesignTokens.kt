package io.obdavia

/**
 * Defines design token values used for theming and styling components.
 *
 * This object provides a centralized location for managing design tokens,
 * including colors, typography, shapes, and other theme-related values.
 * By using design tokens, you can ensure consistency across your application
 * and easily update the look and feel of your app by modifying the tokens.
 */
public object DesignTokens {
  /**
   * Represents the "on surface variant" color in the color scheme.
   *
   * Many of the variant-based tokens below are derived from this value.
   */
  public val OnSurfaceVariantColor: ColorKey = ColorKey.OnSurfaceVariant

  /**
   * A constant representing the border width.
   */
  private val BorderWidth = DimensUtil.dp(1f)

  /**
   * A constant representing the primary color in the color scheme.
   *
   * This value is used throughout the application to maintain a consistent
   * branding and styling approach.
   */
  public val PrimaryColor: ColorKey = ColorKey.Primary

  /**
   * A constant color key for the surface container with the highest elevation.
   *
   * @see ColorKey.SurfaceContainerHighest
   */
  public val SurfaceContainerHighestColor: ColorKey = ColorKey.SurfaceContainerHighest

  /**
   * Specifies the shape of the corners for an extra-small container.
   *
   * This value determines how the corners of an extra-small container
   * are styled and is used to maintain a consistent design across the application.
   */
  public val CornerExtraSmallTop: CornerShape = CornerShape.CornerExtraSmallTop

  /**
   * Represents the color used for surfaces in the onSurface style.
   *
   * This constant is used to define the color scheme for various UI components
   * that are meant to be displayed on a surface.
   */
  public val OnSurfaceColor: ColorKey = ColorKey.OnSurface

  /**
   * Represents the width of the outline for UI elements.
   *
   * This constant value can be used in various UI components to ensure
   * consistent outline sizing across the application.
   */
  public val OutlineWidth: Float = DimensUtil.dp(1f)

  /**
   * A constant representing the opacity level for disabled content.
   *
   * This value is used to indicate that content is disabled and not interactive.
   * It is commonly used in UI components to provide visual feedback to users.
   */
  public val DisabledContentOpacity: Float = 0.38f

  /**
   * Represents the color used to indicate a disabled state in the user interface.
   *
   * This constant is part of the design system and is applied to elements
   * that are not interactive or active, ensuring a clear visual distinction
   * from enabled elements.
   */
  public val DisabledContentColor: ColorKey = OnSurfaceColor

  /**
   * Represents the opacity level for the hover state of an element.
   *
   * This constant is used to determine the visual appearance of an element
   * when it is hovered over by a user, providing feedback for interactive
   * components.
   */
  public val HoverStateOpacity: Float = 0.04f

  /**
   * Represents the color used for the hover state in the design tokens.
   * This value is typically used to indicate interactive elements when a user hovers over them.
   *
   * @see DisabledContentColor
   */
  public val HoverStateColor: ColorKey = DisabledContentColor

  /**
   * Represents the opacity level for focus states in the design system.
   * This value is used to indicate the transparency of elements when they are in focus.
   */
  public val FocusStateOpacity: Float = 0.38f

  /**
   * Represents the color used for the focus state of UI components.
   *
   * This constant is typically used to indicate that a UI element is currently focused,
   * allowing users to understand which component is active. It is derived from the
   * [HoverStateColor] which is intended for use in hover states.
   *
   * @see HoverStateColor
   */
  public val FocusStateColor: ColorKey = HoverStateColor

  /**
   * Represents the opacity level for pressed states in the user interface.
   *
   * This constant is used to define the transparency level of elements when they are pressed,
   * providing visual feedback to users about interactive components.
   */
  public val PressedStateOpacity: Float = 0.38f

  /**
   * Represents the color used to indicate a pressed state in UI components.
   * This value is derived from the FocusStateColor, which is used to show
   * focus states, and is applied when a user interacts with a component
   * by pressing it.
   */
  public val PressedStateColor: ColorKey = FocusStateColor

  /**
   * Represents the opacity level for elements when they are in a dragged state.
   *
   * This constant is used in the design token system to define how transparent
   * an element should be when it is being dragged. A value of `0.38f` indicates
   * a semi-transparent appearance, allowing underlying content to be partially
   * visible.
   *
   * This value can be used in conjunction with the `DraggedStateColor` to create
   * a consistent visual feedback mechanism for drag interactions.
   *
   * @see PressedStateOpacity
   */
  public val DraggedStateOpacity: Float = 0.38f

  /**
   * Represents the color used for the dragged state in UI components.
   *
   * This color is derived from the previous state's color, typically used
   * to visually indicate that an element is currently being dragged by the user.
   * It helps in providing visual feedback during drag-and-drop interactions.
   *
   * @see PressedStateColor
   */
  public val DraggedStateColor: ColorKey = PressedStateColor

  /**
   * Represents the opacity level for a selected state in the design system.
   * This value is used to indicate the transparency of an element when it is selected.
   *
   * The opacity is defined as a float value between 0.0 (completely transparent) and 1.0 (completely opaque).
   */
  public val SelectedStateOpacity: Float = 0.38f

  /**
   * Represents the color used to indicate a selected state in the user interface.
   * This value is derived from the dragged state color, ensuring consistency
   * in visual feedback when elements are selected.
   */
  public val SelectedStateColor: ColorKey = DraggedStateColor

  /**
   * Represents the opacity level for a label in the disabled state.
   *
   * This constant is used to define the opacity of labels when they are in a disabled state,
   * ensuring that users can visually identify non-interactive elements.
   */
  public val DisabledLabelOpacity: Float = 0.38f

  /**
   * Represents the color used to indicate error states in the user interface.
   *
   * This constant is typically used to highlight components that require attention
   * due to an error, such as invalid input fields or notifications.
   *
   * @see ColorKey.Error
   */
  public val ErrorColor: ColorKey = ColorKey.Error

  /**
   * Represents the focus color for error states in the UI.
   *
   * This color is used to indicate that an error-related component is focused,
   * providing visual feedback to the user. It is derived from the [ErrorColor].
   *
   * @see ErrorColor
   */
  public val ErrorFocusColor: ColorKey = ErrorColor

  /**
   * Represents the color used to indicate an error state when hovering over an element.
   * This color is typically used to provide visual feedback to users when they interact
   * with elements that are currently in an error state.
   *
   * @see ErrorColor
   * @see ErrorFocusColor
   */
  public val ErrorHoverColor: ColorKey = ErrorFocusColor

  /**
   * Represents the color used to indicate an icon in a selected state.
   *
   * This constant is utilized in the design system to ensure consistent
   * visual feedback when an icon is selected by the user.
   *
   * @see SelectedStateColor
   */
  public val SelectedIconColor: ColorKey = SelectedStateColor

  /**
   * Represents the color used for error icons in the user interface.
   *
   * This constant is utilized to indicate error states or messages,
   * providing visual feedback to users.
   */
  public val ErrorIconColor: ColorKey = ErrorHoverColor

  /**
   * Represents the color used for icons with a variant of the "on surface" design style.
   * This color is typically used to indicate state changes or actions associated with icons.
   */
  public val OnSurfaceVariantIconColor: ColorKey = OnSurfaceVariantColor

  /**
   * Represents the color used to indicate error states in the user interface.
   *
   * This constant is typically used for elements that need to visually convey
   * an error or warning state to the user, ensuring clarity and accessibility.
   */
  public val ErrorStateColor: ColorKey = ErrorIconColor

  /**
   * Represents the color used for error content in the design tokens.
   * This color is typically used to indicate error states in user interfaces.
   *
   * @see ErrorStateColor
   */
  public val ErrorContentColor: ColorKey = ErrorStateColor

  /**
   * Represents the color used to indicate an error state in the user interface.
   *
   * This constant is typically used for elements that need to be visually distinct
   * when they are in an error state, such as containers or messages.
   */
  public val OnErrorContainerColor: ColorKey = ColorKey.OnErrorContainer

  /**
   * Color key for labels that are in a selected state.
   *
   * This constant is used to define the color of labels when they are selected,
   * ensuring a clear visual distinction from other label states.
   */
  public val SelectedLabelColor: ColorKey = SelectedIconColor

  /**
   * Represents the color used for labels that are displayed on an error container.
   * This constant is part of the design token system, ensuring consistent styling
   * across components when indicating error states.
   */
  public val OnErrorContainerLabelColor: ColorKey = OnErrorContainerColor

  /**
   * Represents the color key for labels associated with the "on surface variant" design element.
   * This color is used to style various UI components that require a variant color for surfaces.
   */
  public val OnSurfaceVariantLabelColor: ColorKey = OnSurfaceVariantIconColor

  /**
   * Represents the color used for error labels in the user interface.
   *
   * This constant is utilized to style error messages or indicators within the application,
   * ensuring a consistent visual representation of error states.
   */
  public val ErrorLabelColor: ColorKey = ErrorContentColor

  /**
   * Represents the text color used for error messages in the user interface.
   *
   * This constant is part of the design token system and is used to maintain
   * consistency in the representation of error states across the application.
   *
   * @see OnErrorContainerLabelColor
   */
  public val OnErrorContainerTextColor: ColorKey = OnErrorContainerLabelColor

  /**
   * Represents the color used for text in a selected state.
   * This value is derived from the [SelectedLabelColor] to ensure consistency in the design system.
   */
  public val SelectedTextColor: ColorKey = SelectedLabelColor

  /**
   * Represents the color used for text that indicates an error.
   * This color is typically used to highlight error messages or states in the user interface.
   *
   * @see ErrorLabelColor
   */
  public val ErrorTextColor: ColorKey = ErrorLabelColor

  /**
   * Represents the color used for text associated with "on surface variant" elements.
   * This color is utilized in the design system to ensure consistent styling
   * across components that require contrasting text on surfaces.
   */
  public val OnSurfaceVariantTextColor: ColorKey = OnSurfaceVariantLabelColor

  /**
   * Represents the color used for error helper text in the application.
   * This color is typically used to indicate error states or messages to the user.
   */
  public val ErrorHelperColor: ColorKey = ErrorTextColor

  /**
   * Represents the color key used for error helper text in the application.
   * This color is typically used to indicate error states or messages to users.
   *
   * @see ErrorHelperColor
   */
  public val ErrorHelperTextColor: ColorKey = ErrorHelperColor

  /**
   * Represents the primary color used for text in the user interface.
   * This constant is utilized to ensure consistent styling across text elements
   * within the application.
   */
  public val PrimaryTextColor: ColorKey = PrimaryColor

  /**
   * The width of a thick outline.
   * This constant is used to specify the thickness of outlines in the user interface.
   */
  public val ThickOutlineWidth: Float = DimensUtil.dp(2f)

  /**
   * Represents the color used for helper text when an option is selected.
   * This value is derived from the selected text color to provide visual
   * feedback to the user.
   */
  public val SelectedHelperColor: ColorKey = SelectedTextColor

  /**
   * Represents the primary color used for helper text.
   * This constant is used to maintain consistency in the color scheme across the application.
   */
  public val PrimaryHelperColor: ColorKey = PrimaryTextColor

  /**
   * Represents the helper text color for components with a variant surface on the "On Surface" color.
   * This constant is used to define the color of helper text in UI elements that require a specific
   * contrast against the surface color.
   */
  public val OnSurfaceVariantHelperColor: ColorKey = OnSurfaceVariantTextColor

  /**
   * Represents the color used for supporting text on surfaces that have a variant color.
   * This constant is used to ensure consistent styling across components that require
   * supporting text to be displayed in a specific color based on the surface variant.
   */
  public val OnSurfaceVariantSupportColor: ColorKey = OnSurfaceVariantHelperColor

  /**
   * Represents the color used for trailing elements in components with an "on surface variant" style.
   * This constant is used to maintain consistency in the design system.
   */
  public val OnSurfaceVariantTrailingColor: ColorKey = OnSurfaceVariantSupportColor

  /**
   * Represents the color used for trailing elements when an item is selected.
   * This value is derived from the `SelectedHelperColor` to ensure consistency
   * in the visual representation of selected states.
   */
  public val SelectedTrailingColor: ColorKey = SelectedHelperColor

  /**
   * Represents the width of the focus outline.
   * This value is used to define the thickness of the outline that is displayed when an element is focused.
   */
  public val FocusOutlineWidth: Float = DimensUtil.dp(1f)

  /**
   * Represents the color key used for the leading edge of selected elements.
   * This constant is used to maintain consistency in the selected state styling across the application.
   */
  public val SelectedLeadingColor: ColorKey = SelectedTrailingColor

  /**
   * Represents the color used for leading elements in a context that includes
   * the concept of "on surface variant". This constant is utilized to maintain
   * consistency in the design system.
   */
  public val OnSurfaceVariantLeadingColor: ColorKey = OnSurfaceVariantTrailingColor

  /**
   * Represents the accent color used for on-surface variants.
   * This constant is utilized to maintain a consistent color scheme
   * across different components in the user interface.
   */
  public val OnSurfaceVariantAccentColor: ColorKey = OnSurfaceVariantLeadingColor

  /**
   * Represents the color key for elements that are on surface variants.
   * This constant is used to define the color of elements that are alternating
   * or variant based on the surface color.
   */
  public val OnSurfaceVariantAltColor: ColorKey = OnSurfaceVariantAccentColor

  /**
   * Represents the shadow color used for elements that are on a surface variant.
   * This value is typically used in design tokens to define the color of shadows
   * for components that are positioned on surfaces with a variant style.
   */
  public val OnSurfaceVariantShadowColor: ColorKey = OnSurfaceVariantAltColor

  /**
   * Represents the color used for a selected shadow.
   * This value is derived from the [SelectedLeadingColor].
   */
  public val SelectedShadowColor: ColorKey = SelectedLeadingColor

  /**
   * Represents the body large typography defined in the TypographyKey enumeration.
   * This constant is used to style larger body text within the application, ensuring
   * consistent typography throughout the design system.
   */
  public val BodyLargeTypography: TypographyKey = TypographyKey.BodyLarge

  /**
   * Represents the color used for large body elements.
   * This value is derived from the [OnSurfaceVariantShadowColor].
   */
  public val BodyLargeColor: ColorKey = OnSurfaceVariantShadowColor

  /**
   * Represents the color used for text displayed on large body elements.
   *
   * This constant is derived from the [BodyLargeColor] and is intended
   * to be used for styling text within large body sections of the UI.
   */
  public val BodyLargeTextColor: ColorKey = BodyLargeColor

  /**
   * Represents the color used for labels with a large body style.
   * This constant is used to ensure consistent text color across components
   * that require a large body label.
   */
  public val BodyLargeLabelColor: ColorKey = BodyLargeTextColor

  /**
   * Represents the color used for body large support text.
   * This constant is used to ensure consistent styling across the application.
   */
  public val BodyLargeSupportColor: ColorKey = BodyLargeLabelColor

  /**
   * Represents the font tokens for the body large typography.
   * This constant is used to define the styling of larger body text in the application.
   */
  public val BodyLargeFontTokens: TypographyKey = BodyLargeTypography

  /**
   * Represents the accent color used for large body text.
   * This value is derived from [BodyLargeSupportColor].
   *
   * @see BodyLargeSupportColor
   */
  public val BodyLargeAccentColor: ColorKey = BodyLargeSupportColor

  /**
   * Represents the size of the icon used in the design tokens.
   * This value is measured in density-independent pixels (dp).
   */
  public val IconSize: Float = DimensUtil.dp(24f)

  /**
   * Represents the color used for icons within the design system.
   * This color is derived from the body large accent color to ensure consistency
   * across the application.
   */
  public val IconColor: ColorKey = BodyLargeAccentColor

  /**
   * Defines the typography styles for small body text.
   * This variable is used to ensure consistent styling across components
   * that require a small body text format.
   */
  public val BodySmallTypography: TypographyKey = TypographyKey.BodySmall

  /**
   * Represents the color used for small body text.
   * This constant is intended to be used in various components
   * to maintain a consistent color scheme.
   *
   * @see IconColor
   */
  public val BodySmallColor: ColorKey = IconColor

  /**
   * Represents the size of the icon container.
   * This value is used to define the dimensions of the container
   * that holds icons within the user interface.
   */
  public val IconContainerSize: Float = DimensUtil.dp(24f)
}
