/*
 * Fixed list of language choices, each pairing a display name written in that language with its
 * code.
 */
package localization;

/**
 * The languages offered in the language list. The first entry follows the device language.
 */
public enum LanguageEnum {
    DEFAULT("Default", ""),
    ENGLISH("English", "en"),
    HINDI("हिन्दी", "hi"),
    SPANISH("Español", "es"),
    PORTUGUESE("Português", "pt"),
    ARABIC("العربية", "ar");

    /**
     * Cached because values() builds a new array on every call.
     */
    public static final LanguageEnum[] ENUM_VALUES = values();

    public final String LANGUAGE;
    public final String LANGUAGE_CODE;

    LanguageEnum(String language, String languageCode) {
        LANGUAGE = language;
        LANGUAGE_CODE = languageCode;
    }
}
