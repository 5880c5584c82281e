/*
 * Supplies Bulgarian text for a consent, ad-personalization and data-deletion flow by filling
 * fields inherited from LocalizedStrings.StringBundle inside its constructor.
 */
package app.crypto;

final class BulgarianStrings extends LocalizedStrings.StringBundle {
    /**
     * Every assignment targets a field declared in the parent bundle, so a new entry needs a
     * matching field there; any field not set here keeps whatever value the parent gives it.
     */
    protected BulgarianStrings() {
        data                = "Данни";
        adPersonalization      = "Персонализиране на реклами";
        adPersonalizationDesc = "Направете рекламите по-уместни за Вас.";
        deleteData            = "Изтриване на Вашите данни и съдържание";
        deleteDataDesc    = "Отстранете всички данни и съдържание от това приложение. Това ще рестартира приложението и ще изтрие всички данни.";
        customizeAdPersonalization   = "Персонализиране на рекламите?";
        customizeAdsDesc  = "Като продължите можете да персонализирате предпочитанията за реклами.";
        deleteConfirm     = "Сигурни ли сте? Ако продължите, всички данни и съдържание ще бъдат изтрити. Няма да можем повече да осигуряваме нашите услуги, ще трябва да приемете, за да продължите да използвате приложението.";
        // The button labels deleteLabel, cancel and continueLabel are written in capitals, while
        // accept below is lowercase.
        deleteLabel    = "ИЗТРИВАНЕ";
        cancel            = "ОТМЯНА";
        preparingApp = "Подготовка на приложението...";
        preparingConditions = "Подготовка на условията...";
        thankDownloading     = "Благодарим, че изтеглихте това приложение";
        termsIntro     = "За да може да функционира, моля приемете следните условия и изисквания.";
        noDataCollected   = "Това приложение няма да използва или да събира данни, които могат да се използват за Вашето идентифициране.";
        euRegulations = "Актуализирахме нашите условия според новите изисквания на ЕС.";
        reviewAccept      = "Моля, прегледате и приемете, за да продължите да използвате това приложение.";
        acceptTerms       = "Моля, приемете условията и изискванията, за да функционира това приложение.";
        tryAgain         = "Опитайте отново";
        deny            = "Отказ";
        continueLabel   = "ПРОДЪЛЖАВА";
        accept          = "приемете";
        // Must stay after the accept assignment: placed earlier, acceptAlias would copy the
        // previous value of accept rather than this Bulgarian text.
        acceptAlias = accept;
    }
}
