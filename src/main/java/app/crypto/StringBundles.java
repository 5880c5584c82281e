package app.crypto;

/*
 * The language bundles LocalizedStrings maps besides Bulgarian. Each has StringBundle's English
 * values.
 */
final class StringsCzech extends LocalizedStrings.StringBundle {
}

final class StringsDanish extends LocalizedStrings.StringBundle {
}

final class StringsGerman extends LocalizedStrings.StringBundle {
}

final class StringsGreek extends LocalizedStrings.StringBundle {
}

final class StringsEnglish extends LocalizedStrings.StringBundle {
}

final class StringsSpanishSpain extends LocalizedStrings.StringBundle {
}

final class StringsSpanishLatinAmerica extends LocalizedStrings.StringBundle {
}

final class StringsEstonian extends LocalizedStrings.StringBundle {
}

final class StringsFinnish extends LocalizedStrings.StringBundle {
}

final class StringsFrench extends LocalizedStrings.StringBundle {
}

final class StringsHebrew extends LocalizedStrings.StringBundle {
}

final class StringsHindi extends LocalizedStrings.StringBundle {
}

final class StringsCroatian extends LocalizedStrings.StringBundle {
}

final class StringsHungarian extends LocalizedStrings.StringBundle {
}

final class StringsIndonesian extends LocalizedStrings.StringBundle {
}

final class StringsItalian extends LocalizedStrings.StringBundle {
}

final class StringsJapanese extends LocalizedStrings.StringBundle {
}

final class StringsLithuanian extends LocalizedStrings.StringBundle {
}

final class StringsLatvian extends LocalizedStrings.StringBundle {
}

final class StringsKorean extends LocalizedStrings.StringBundle {
}

final class StringsNorwegian extends LocalizedStrings.StringBundle {
}

final class StringsDutch extends LocalizedStrings.StringBundle {
}

final class StringsPolish extends LocalizedStrings.StringBundle {
}

final class StringsBrazilianPortuguese extends LocalizedStrings.StringBundle {
}

final class StringsEuropeanPortuguese extends LocalizedStrings.StringBundle {
}

final class StringsRomanian extends LocalizedStrings.StringBundle {
}

final class StringsRussian extends LocalizedStrings.StringBundle {
}

final class StringsSlovak extends LocalizedStrings.StringBundle {
}

final class StringsSlovenian extends LocalizedStrings.StringBundle {
}

final class StringsSwedish extends LocalizedStrings.StringBundle {
}

final class StringsThai extends LocalizedStrings.StringBundle {
}

final class StringsFilipino extends LocalizedStrings.StringBundle {
}

final class StringsTurkish extends LocalizedStrings.StringBundle {
}

final class StringsUkrainian extends LocalizedStrings.StringBundle {
}

final class StringsVietnamese extends LocalizedStrings.StringBundle {
}

final class StringsMalay extends LocalizedStrings.StringBundle {
}

final class StringsSimplifiedChinese extends LocalizedStrings.StringBundle {
}

final class StringsTraditionalChinese extends LocalizedStrings.StringBundle {
}
