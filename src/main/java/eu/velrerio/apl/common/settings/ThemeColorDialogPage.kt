package eu.velrerio.apl.common.settings

/** The page the theme color dialog shows: the preset list or the custom color editor. */
enum class ThemeColorDialogPage {
    DEFAULT,
    EDITOR,
}
