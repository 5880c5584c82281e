/*
 * Selects the set of user-facing texts to show, based on a language chosen in the app's client
 * configuration or, when none is set, the device's default locale. A static, read-only table built
 * at class load maps language keys to one bundle instance per language. getStrings derives a key
 * from the language, adding a region only for Portuguese, Spanish and Chinese, looks it up and
 * falls back to the English bundle when the key is absent. The nested abstract StringBundle
 * declares every text as a field initialized to English, which the registered language bundles
 * inherit. All callers receive the same shared bundle instances, so no bundle is built per call.
 */
package app.crypto;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static state; getStrings is its only method, and every caller shares the bundle
 * objects stored in the static table.
 */
public class LocalizedStrings {
    /**
     * Built once when the class initializes, so all 39 bundles are constructed up front. Only the
     * unmodifiable wrapper is kept, so put, remove or clear on it throw
     * UnsupportedOperationException and the table cannot change afterwards. The wrapper guards
     * only the map itself: the bundles it holds have public non-final fields, so an assignment
     * made through one returned bundle is seen by every later caller for that language.
     */
    private static final Map<String, StringBundle> STRINGS_BY_LANGUAGE = Collections.unmodifiableMap(new HashMap<String, StringBundle>() {
        // The anonymous HashMap subclass fills itself in an instance-initializer block; because
        // HashMap is Serializable, the subclass declares its own serialVersionUID. It is created
        // in a static context, so it captures no enclosing instance.
        private static final long serialVersionUID = 4010297242206593546L;

        {
        // Most keys are bare lowercase ISO 639-1 codes in the form Locale.getLanguage() returns.
        // The default branch of getStrings looks them up unchanged, so a key here must match that
        // string exactly, case included.
        put("bg", new BulgarianStrings());
        put("cs", new StringsCzech());
        put("da", new StringsDanish());
        put("de", new StringsGerman());
        put("el", new StringsGreek());
        // English is also the fallback for any resolved key missing from this table, so this entry
        // must stay. Without it the final get in getStrings would return null for every unlisted
        // language.
        put("en", new StringsEnglish());
        // Region-qualified keys use the "language-rREGION" form. getStrings builds such keys only
        // for "es", "pt" and "zh", so a key in this form for any other language would match only
        // if the configured language string were already written that way.
        put("es-rES", new StringsSpanishSpain());
        put("es-rLA", new StringsSpanishLatinAmerica());
        put("et", new StringsEstonian());
        put("fi", new StringsFinnish());
        put("fr", new StringsFrench());
        // Hebrew and Indonesian (next to "in" below) are keyed by the legacy codes "iw" and "in",
        // which java.util.Locale has long reported for those languages. A language value of "he"
        // or "id" arriving from the client config finds no entry and falls back to English.
        put("iw", new StringsHebrew());
        put("hi", new StringsHindi());
        put("hr", new StringsCroatian());
        put("hu", new StringsHungarian());
        put("in", new StringsIndonesian());
        put("it", new StringsItalian());
        put("ja", new StringsJapanese());
        put("lt", new StringsLithuanian());
        put("lv", new StringsLatvian());
        put("ko", new StringsKorean());
        // A device or config reporting "no" rather than "nb" does not match this key and resolves
        // to English.
        put("nb", new StringsNorwegian()); // "Bokmål" ISO 639-1
        put("nl", new StringsDutch());
        put("pl", new StringsPolish());
        // There is no bare "pt" or "es" key, because the switch in getStrings always turns those
        // languages into a regional key. Each regional pair here must therefore stay in step with
        // the case labels there.
        put("pt-rBR", new StringsBrazilianPortuguese());
        put("pt-rPT", new StringsEuropeanPortuguese());
        put("ro", new StringsRomanian());
        put("ru", new StringsRussian());
        put("sk", new StringsSlovak());
        put("sl", new StringsSlovenian());
        put("sv", new StringsSwedish());
        put("th", new StringsThai());
        // The only three-letter key; it matches only when the language string is exactly "fil".
        put("fil", new StringsFilipino());
        put("tr", new StringsTurkish());
        put("uk", new StringsUkrainian());
        put("vi", new StringsVietnamese());
        put("ms", new StringsMalay());
        // Chinese also has no bare "zh" entry. getStrings always rewrites "zh" to one of the two
        // regional keys, so both must be present.
        put("zh-rCN", new StringsSimplifiedChinese());
        put("zh-rTW", new StringsTraditionalChinese());
    }});

    /**
     * Resolves the bundle in three steps: choose a language (plus a country, only when the device
     * locale is used), map that to a table key, then look the key up with English as the fallback.
     * The config is read on every call, so a changed language setting applies to the next call.
     * The returned object is the shared instance from the table, not a copy.
     */
    public static StringBundle getStrings(Context context) {
        // Every switch branch overwrites this before the lookup, so the null start value never
        // reaches containsKey.
        String resourceId = null;
        // The context is used only to reach the config here.
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        String lang;
        String country;
        // A configured language wins over the device locale; the system default is consulted only
        // when the configured value is null.
        if (config.getLanguage() == null) {
            // The default locale is read at call time rather than cached in this class.
            lang = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();

        } else {
            // The configured value is used as the key as it stands unless it is "pt", "es" or
            // "zh". A config value already written as a table key, such as "zh-rTW", passes
            // through the default branch and matches directly.
            lang = config.getLanguage();
            // No country comes with a configured language, so the regional tests below always fail
            // for it. A configured "pt" resolves to "pt-rBR", "es" to "es-rLA" and "zh" to
            // "zh-rCN".
            country = null;
        }
        // Languages with regional variants are keyed by language and region
        switch (lang) {
            // A String switch compares with equals, so only a lowercase "pt" takes this case; a
            // configured "PT" would fall to default and miss the table. lang is non-null here,
            // because the config branch checked for null and Locale.getLanguage() does not return
            // null, so the switch cannot throw on it.
            case "pt":
                // The literal is the receiver, so a null country just compares false instead of
                // throwing. For example, a device locale of pt_PT gives "pt" and "PT", hence
                // "pt-rPT"; pt_BR, pt_AO or a configured "pt" all give "pt-rBR".
                if("PT".equalsIgnoreCase(country)){
                    resourceId = "pt-rPT";
                } else {
                    resourceId = "pt-rBR";
                }
                // Each break is required. Without this one, the "pt" case would fall through into
                // the "es" case and replace the Portuguese key with "es-rES" or "es-rLA".
                break;
            case "es":
                // Only Spain selects the European Spanish bundle; every other country, for example
                // es_MX or es_US, and a null country give "es-rLA".
                if("ES".equalsIgnoreCase(country)){
                    resourceId = "es-rES";
                } else {
                    resourceId = "es-rLA";
                }
                break;
            case "zh":
                // Only Taiwan selects the Traditional Chinese bundle; zh_HK, zh_SG, zh_CN and a
                // configured "zh" all resolve to "zh-rCN".
                if("TW".equalsIgnoreCase(country)){
                    resourceId = "zh-rTW";
                } else {
                    resourceId = "zh-rCN";
                }
                break;
            default:
                // Every other language is looked up by its bare code, and the country is ignored.
                // For example, fr_CA gives "fr" and en_GB gives "en".
                resourceId = lang;
                break;
        }

        // The containsKey guard keeps a missing key from returning null to callers. For example, a
        // device language of "sq" has no entry and drops through to the English return below.
        if (STRINGS_BY_LANGUAGE.containsKey(resourceId)) {
            // Every value in the table is a constructed bundle, so a key that passes the
            // containsKey check always yields a non-null result here.
            return STRINGS_BY_LANGUAGE.get(resourceId);
        }

        // This is the only path for a language the table does not list, so the English bundle also
        // stands in for regions and languages that have no translation.
        return STRINGS_BY_LANGUAGE.get("en");
    }

    /**
     * Base type of every value in the table; each text is a field whose initializer holds the
     * English value. Java runs these initializers before any subclass constructor body, so a
     * language subclass starts with English values and replaces only the ones it assigns, and any
     * field it leaves alone shows English. It holds data only and performs no placeholder
     * substitution itself.
     */
    public abstract static class StringBundle {
        /**
         * Several values carry placeholder tokens for callers to fill: %s for String.format-style
         * arguments, and literal markers such as #APP_NAME, app_name, ##, ###, xxx and XX:XX/YY:YY
         * in later fields. A caller that replaces a marker can find it only if each translation
         * keeps it verbatim. Some consent texts embed an HTML anchor whose onclick calls openLink,
         * so they display as links only where that markup is interpreted.
         */
        public String
                consentText = "Allow us to access your data and location data and share it with our <a onclick=\"openLink('http://legal.ringwise.example/privacy-policy/#transfer-of-data')\"><u>partners</u></a> to provide: app improvements, local weather forecasts, map options, more relevant ads, attribution, analytics, and research.",
                withdrawConsentNote = "You may withdraw your consent at any time in settings",
                acceptUpdatePrompt = "Please accept the update before you proceed.",
                improveExperienceTitle = "We always strive to improve your experience!",
                appUpdatedMessage = "Your app has been updated to the latest version. Also, our Privacy Policy and EULA have been updated. Read more here.",
                later = "Later",
                acceptButton = "I accept",
                appUpdatedAcceptMessage = "The app_name has been updated – please accept updated Privacy Policy and EULA.",
                improve = "improve",
                readMore = "Read more here",
        aftercallMissedCallDesc = "Aftercall after a missed call with multiple options to handle contact information.",
                aftercallSettingsTitle = "Aftercall settings",
                aftercallCompletedCallDesc = "Aftercall after a call is completed with multiple options to handle contact information.",
                aftercallUnansweredDesc = "Aftercall after an unanswered call with multiple options to handle contact information.",
                realTimeCallInfo = "Real-time call info",
                showCallInfoPhonebook = "Show call info for contacts in phonebook",
                aftercallPlacement = "Placement of aftercall",
                aftercallRequiresFeature = "Aftercall can only be active with at least one other aftercall feature activated.",
                aftercallUnknownDesc = "Aftercall after a call from a number not in your contact list with multiple options to handle contact information.",
                aftercallWelcomeText = "%s shows call info for you - even for callers not in your contact list. Call info shows as a pop-up during and after calls.\n\nYou can modify aftercall to your preferences in settings.\n\nBy using this service, you agree to the EULA and Privacy Policy.\n\nEnjoy!",
                aftercallPermissionsPrompt = "In order to enable aftercall functions all permissions must be granted. Do you wish to change permissions settings?",
                overlayPermissionPrompt = "In order to use the free aftercall feature, we must ask for the overlay permission. After enabling the permission just press back",
                aftercallFeature = "Aftercall feature",
                tryAftercall = "Try aftercall",
                freeAftercall = "Free aftercall",
                showRemindersNotifications = "Show reminders in notifications";
        /**
         * Declared final with a constant initializer, so no subclass can reassign it; every
         * bundle, whatever its language, returns this English text.
         */
        public final String
                cannotCallNumber = "Can't call this number";
        /**
         * These follow the same pattern as the first block: public, mutable and defaulting to
         * English. Several texts appear under more than one name, for example cancel, cancelLabel
         * and cancelAction. They are independent fields, so each one must be assigned separately
         * in a translation.
         */
        public String
                searchNumberHint = "Search number...",
                callInformation = "Call Information",
                callStarted = "Call Started",
                autostartHint = "One last thing! Please scroll down to this app and enable “Autostart” in settings, for the app to run perfectly.",
                startupAppsHint = "One last thing! Please scroll down to this app and enable “Startup apps” in settings, for the app to run perfectly.",
                autoLaunchHint = "One last thing! Please scroll down to this app and enable “Auto Launch” in settings, for the app to run perfectly.",
                protectedAppsHint = "One last thing! Please add this app to “Protected apps” in setting, for the app to run perfectly.",
                getMostOut = "Get the most out of #APP_NAME",
                setupIdentifyText = "By completing the setup, #APP_NAME can  identify calls and help protect you from phone spam.",
                setupIncompleteText = "If you do not complete the setup, #APP_NAME cannot help you identify spam callers.",
                completeSetup = "Complete Setup",
                setupIncompleteSpam = "#APP_NAME cannot identify and help protect you from spam callers if you do not complete the setup of the app.",
                activate = "Activate",
                settingsSpamWarning = "#APP_NAME cannot identify and help protect you from spam callers if you do not enable the settings.",
                enableSettingsText = "By enabling the settings, #APP_NAME can  identify calls and help protect you from phone spam.",
                enableSettingsIncomplete = "If you do not enable the settings, #APP_NAME cannot help you identify spam callers.",
                seeWhoIsCalling = "SEE WHO IS CALLING",
                dontFearText = "Don't fear! We will identify spam calls!",
                whoIsCalling = "WHO IS CALLING",
                getFreeFacts = "Get free facts instantly on who is calling you – also if caller is not your contact.",
                callLogPermissionText = "By allowing this permission the app will have access to your phone's Call Log in order to identify numbers.",
                callLog = "Call Log",
                beMoreInformed = "BE MORE INFORMED",
                easyCallInfo = "See easily information on calls to your contacts. Also, see statistics and more.",
                betterServiceQuestion = "DO YOU WANT BETTER SERVICE?",
                dataPartnersText = "Allow us to access your data and location data and share it with our <a onclick=\"openLink('http://legal.ringwise.example/privacy-policy/#transfer-of-data')\"><u>partners</u></a> to provide: app improvements, local weather forecasts, map options, more relevant ads, attribution, analytics, and research.",
                dataPartnersWithdraw = "Allow us to access your data and location data and share it with our <a onclick=\"openLink('http://legal.ringwise.example/privacy-policy/#transfer-of-data')\"><u>partners</u></a> to provide: app improvements, local weather forecasts, map options, more relevant ads, attribution, analytics, and research. You may withdraw your consent at any time in settings by cancelling ad personalization.",
                thankYou = "THANK YOU!",
                proceed = "Proceed",
                okGotIt = "OK, got it",
                iAgree = "I AGREE",
                licenses = "Licenses",
                errorTryAgain = "Error: ## - try again.",
                callBack = "Call back",
                quickReplyDesc = "Send quick reply, choose from several",
                addCallerContacts = "Add caller to your contacts",
                sendSms = "Send SMS",
                changeSettings = "Change settings",
                goodMorning = "Good morning",
                goodAfternoon = "Good afternoon",
                goodEvening = "Good evening",
                sunriseSunsetText = "Today, the sun rises at XX:XX and sets at YY:YY",
                summary = "Summary",
                lastCall = "Last call",
                tapToCall = "Tap to call this number",
                tapToSeeMap = "Tap to see map",
                tapToSendEmail = "Tap to send email",
                tapToSeeMore = "Tap to see more",
                editContact = "Edit contact",
                tapToGoBackCall = "Tap to go back to call",
                alternativeBusiness = "Alternative business",
                facts = "Facts",
                sendEmailTo = "Send email to",
                quickSms = "Quick SMS",
                insertTextHere = "Insert text here",
                callsTodayCount = "Number of calls with xxx today: ",
                callsWeekCount = "Number of calls with xxx this week: ",
                callsMonthCount = "Number of calls with xxx this month: ",
                minutesTodayCount = "Minutes called with xxx today: ",
                minutesWeekCount = "Minutes called with xxx this week: ",
                minutesMonthCount = "Minutes called with xxx this month: ",
                minutesTotalCount = "Minutes called with xxx total: ",
                clear = "Clear",
                weatherCloudy = "Cloudy",
                weatherFoggy = "Foggy",
                weatherHazy = "Hazy",
                weatherIcy = "Icy",
                weatherRainy = "Rainy",
                weatherSnowy = "Snowy",
                weatherStormy = "Stormy",
                weatherWindy = "Windy",
                unknown = "Unknown",
                appNotApproved = "App not approved for Ringwise Release",
                appNotApprovedText = "This app has not yet been approved for release with Ringwise, please submit an APK on My Ringwise for review. You can still continue to test your app.",
                seeWhoIsCallingTitle = "See who is calling",
                swipeToStart = "Swipe to get started right away!",
                proceedButton = "Proceed",
                beMoreInformedTitle = "Be more informed",
                easilySeeCallInfo = "Easily see call information about your contacts. Also, see statistics and more.",
                canAccessContacts = "Can we access your contacts?",
                whoIsCallingQuestion = "Who is calling?",
                getFreeFactsText = "Get free facts instantly on who is calling you – also if caller is not your contact.",
                canManageCalls = "Can we manage calls?",
                whoIsInVicinity = "Who is in vicinity?",
                realTimeNearby = "See real-time if your contacts are nearby.",
                dataPartnersPlain = "Allow us to access your data and location data and share it with our partners to provide: app improvements, local weather forecasts, map options, more relevant ads, attribution, analytics, and research.",
                spamCaller = "SPAM caller",
                searchResult = "Search result",
                unknownContact = "Unknown contact",
                writeEmail = "Write an email",
                setReminder = "Set a reminder",
                getRidOfAds = "Get rid of ads",
                contactWhatsapp = "Contact with Whatsapp",
                contactSkype = "Contact with Skype",
                searchGoogle = "Search on Google",
                warnFriends = "Warn your friends",
                missedCallMessage = "You missed a call",
                unansweredCall = "Unanswered call",
                wantCallBack = "want to call back?",
                wantCallAgain = "want to call again?",
                alternatives = "Alternatives",
                details = "Details",
                sponsored = "Sponsored",
                install = "install",
                endCall = "END CALL",
                identifyContact = "Identify contact",
                enterName = "Enter name",
                cancel = "Cancel",
                reminder = "Reminder",
                callBackTemplate = "Call back ###",
                avoidSpamCalls = "Avoid Spam Calls",
                spamCallShareText = "Hi I just wanted to let you know that I am receiving spam calls from this number: ### \n\nIf you want to receive spam alerts, download this app with caller ID: ",
                contactShareText = "Hi, i want to share this contact with you. Click on the attachment to save the contact.\n\nDownload CIA to identify unknown numbers: ",
                contactSuggestion = "Contact suggestion",
                blockContactConfirm = "Are you sure you want to block this contact?",
                undo = "Undo",
                numberBlocked = "The number is blocked",
                numberUnblocked = "The number is unblocked",
                reminderSet = "Reminder is set",
                pickTime = "Pick a time",
                fiveMinutes = "5 minutes",
                thirtyMinutes = "30 minutes",
                oneHour = "1 hour",
                customTime = "Custom time",
                cantTalkCallLater = "Can’t talk right now, I’ll call you later",
                cantTalkTextMe = "Can’t talk right now, text me",
                onMyWay = "On my way…",
                customMessage = "Custom message",
                sms = "SMS",
                drag = "Drag",
                dismiss = "Dismiss",
                readMoreAlt = "Read more",
                noNetworkResults = "Sorry, no results due to poor network coverage.",
                noResultText = "No result",
                privateNumber = "Private number...",
                searching = "Searching...",
                callComplete = "Call complete",
                noAnswer = "No answer",
                other = "Other",
                redial = "Redial",
                callNow = "Call now",
                save = "Save",
                missedCall = "Missed call",
                contactSaved = "Contact saved",
                newContact = "New Contact",
                send = "Send",
                foundIn = "Found in",
                foundInContacts = "Found in contacts",
                writeReviewOptional = "Write a review (optional)",
                writeReview = "Write a review",
                ratingSent = "Rating sent",
                rateCompany = "Rate this company",
                settingsLabel = "settings",
                missedCallLabel = "Missed call",
                completedCall = "Completed call",
                noAnswerLabel = "No answer",
                identifyCallers = "Identify callers - even the ones not in your contact list.",
                extras = "Extras",
                placement = "Placement",
                placementTop = "Top",
                placementCenter = "Center",
                placementBottom = "Bottom",
                about = "About",
                support = "Support",
                readUsagePrivacy = "Read the Usage and Privacy Terms",
                reportIssue = "Report Issue",
                emailIssueText = "By continuing you will be guided to your mail, in which a data file will be attached.\n\nThis file contains crash data related to the issue in your application. The data collected is only used to inform us of the crashes in your application in order for our developers to analyze reasons for the error and fix any issues in future updates. The file does not in any way identify users or collect any personal information and will only be used to solve the reported issue. \n\nBy proceeding you confirm that you agree for this service to have unrestricted rights to collect crash reporting data for the above-mentioned purposes. \n\nIn this mail please describe the issue experienced.",
                cancelLabel = "Cancel",
                emailIssueTitle = "EMAIL ISSUE",
                reportIssueLabel = "Report Issue",
                version = "Version",
                currentScreen = "Current screen",
                changesTakeEffect = "Changes will take effect in a few minutes",
                pleaseNote = "Please note",
                unknownCaller = "Unknown caller",
                welcomeTo = "Welcome to %s",
                settingsWord = "settings",
                privacyPolicy = "Privacy Policy",
                eula = "EULA",
                block = "Block",
                blocked = "Blocked",
                map = "Map",
                like = "Like",
                unknownContactLabel = "Unknown contact",
                editPhoneInfo = "Edit info for phone number:",
                helpIdentifyNumber = "Help others identify this number",
                sureHelp = "Sure - I'd love to help!",
                thanksHelping = "Thanks for helping out!",
                businessNumber = "Business number",
                category = "Category",
                businessName = "Business name",
                submit = "Submit",
                firstName = "First name",
                lastName = "Last name",
                streetAddress = "Street address",
                zipCode = "Zip code",
                city = "City",
                pleaseFillOut = "Please fill out ",
                dontShowAgain = "Don’t show this screen for this number again",
                goToApp = "Go to app",
                changesSaved = "Changes saved",
                improveSearchLocation = "Use your location to improve search results",
                enableMoreScreens = "Please enable more screens in order to use this feature.",
                overlayPermission = "Overlay Permission",
                okay = "Okay",
                permissionsExplained = "Permissions explained",
                permissionsNeeded = "In order to be able to use all app features the following permissions are needed:",
                permissionsReason = "explain something about why we need permissions set here",
                cancelAction = "Cancel",
                next = "Next";
        /**
         * These fields are private, so they are not reachable through a bundle returned by
         * getStrings, and StringBundle defines no getter for them. The overlayNotActivated value
         * is two literals joined with +, which Java folds into a single compile-time constant.
         */
        private String
                phoneStatePermission = "Phone State",
                fineLocationPermission = "Fine Location",
                contactsPermission = "Contacts",
                overlayPermissionName = "Overlay",
                phoneStateActivated = "Phone state permission is activated. This allows us to bla. bla..",
                fineLocationActivated = "Fine location permission is activated. This allows us to bla. bla..",
                contactsActivated = "Write contacts permission is activated. This allows us to bla. bla..",
                overlayActivated = "Overlay permission is activated",
                permissionActivated = "Permission is activated. We're happy",
                phoneStateNotActivated = "Phone state permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field",
                fineLocationNotActivated = "Fine location permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field",
                contactsNotActivated = "Write contacts permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field",
                overlayNotActivated = "Overlay permission is not activated. It needs to be activated for Ringwise to work.\np\np\np\np\np\np\np\n" +
                        "\np\np",
                defaultPermissionNeeded = "Default permission needs to be activated. Please click this field to grant permission";
        /**
         * Field initializers run from top to bottom, so acceptAlias copies the value accept holds
         * at that moment, the English "accept". A subclass that later reassigns accept must also
         * reassign acceptAlias, or the alias keeps the English text.
         */
        public String
                neverAskAgain = "Never ask again",
                noThanks = "No, thanks",
                newFeatureText = "New feature allows %s to identify calls for you",
                willIdentifyCalls = "%s will identify calls for you",
                allow = "Allow",
                deny = "Deny",
                callBlocking = "Call Blocking",
                manageBlockedNumbers = "Manage blocked numbers",
                manageNumbersThat = "Manage the numbers that",
                blocksForYou = "blocks for you",
                manageNumbersFormat = "Manage the numbers that %s blocks for you",
                blockedNumbers = "Blocked numbers",
                callLogTitle = "Call log",
                selectCountry = "Select country",
                whatToBlock = "What to block",
                howToBlock = "How to block",
                myBlockedNumbers = "My blocked numbers",
                hiddenNumbers = "Hidden numbers",
                internationalNumbers = "International numbers",
                addManually = "Add manually",
                unknownNumberCallers = "Callers that show their numbers as unknown",
                prefixCallers = "Callers with a country prefix different from your own number",
                myList = "My list",
                myContacts = "My contacts",
                blockPrefix = "Block prefix",
                blockPrefixDesc = "Block numbers that start with:",
                enterPrefix = "Enter prefix",
                blockNumber = "Block number",
                enterNumber = "Enter number",
                searchByCountry = "Search by country",
                pleaseWait = "Please wait...",
                blockCallsFromContacts = "Block calls from contacts",
                prefix = "Prefix",
                manual = "Manual",
                contact = "Contact",
                filterCountry = "Filter country name or code",
                sendingSms = "Sending sms...",
                failedSms = "Failed to send SMS. Error: ",
                blockFutureCalls = "Block future calls from this number",
                manageTutorials = "Manage tutorials",
                enableTutorials = "Enable/Disable showing tutorials",
                favourite = "Favourite",
                doYouWantCall = "Do you want to call ",
                data = "Data",
                adPersonalization = "Ad personalization",
                adPersonalizationData = "Ad personalization and data",
                adPersonalizationDesc = "Make the ads shown more relevant to you.",
                locationAdDesc = "Enable or disable location data access. Make the ads shown more relevant to you.",
                deleteData = "Delete your data & content",
                deleteDataDesc = "Remove all your data & content from this application. Be aware that this will reset the app and erase all data.",
                customizeAdPersonalization = "Customize Ad Personalization?",
                customizeDataAds = "Customize data and ad personalization?",
                customizeAdsDesc = "By continuing you can customize your preferences for personalized ads.",
                customizeDataAdsDesc = "By continuing you can customize your preferences for data sharing and ads with one toggle.",
                deleteConfirm = "Are you sure? If you proceed all data & content will be deleted. We will no longer be able to provide you with our services, to be able to continue using the app you would need to opt-in.",
                deleteLabel = "DELETE",
                preparingApp = "Preparing app...",
                preparingConditions = "Preparing conditions…",
                thankDownloading = "Thank you for downloading this app.",
                termsIntro = "In order for it to function, please accept the following terms and conditions.",
                noDataCollected = "This app will not use or collect any data that can be used in any way to identify you.",
                euRegulations = "Due to new EU regulations we have updated our conditions.",
                reviewAccept = "Please review and accept to continue to use this app.",
                acceptTerms = "Please accept terms & conditions in order for this app to work.",
                tryAgain = "Try Again",
                continueLabel = "CONTINUE",
                accept = "accept",
                acceptAlias = accept,
                appIconLabel = "Application icon",
                navLaunchActivity = "Navigation launch Activity",
                callerIdMissed = "Caller ID for missed calls",
                callerIdCompleted = "Caller ID for completed calls",
                callerIdUnanswered = "Caller ID for unanswered calls",
                activateCallerId = "Activate Caller ID",
                activateCallerIdUnknown = "Activate Caller ID for unknown callers",
                callerIdContacts = "Caller ID for contacts",
                useLocationSearchResults = "Use location to improve search results",
                enableNumberSearch = "Enable number search",
                callBackLastCaller = "Call back to last caller",
                headerCallerId = "Header Caller ID settings",
                headerCallBlocking = "Header Call Blocking",
                headerExtras = "Header Extras",
                headerData = "Header Data",
                headerAbout = "Header About",
                headerSupport = "Header Support",
                playRecording = "Play call recording";
    }

}
