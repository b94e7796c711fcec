/*
 * A fixed table of country presets, each with its currency, symbol, default tax percentage, region
 * group and dial code, plus lookups that pick a preset from the device locale or from a salon's
 * currency and region name. Every lookup scans the list in order and takes the first match, so
 * list order settles ties. When nothing matches, getDeviceRegionInfo builds a preset on the fly
 * from java.util Locale and Currency. The salon lookups also use it as their last fallback.
 * getFlagEmoji and formatAmount are standalone string helpers.
 */
package com.example.util

import java.util.Currency
import java.util.Locale

object RegionCurrencyHelper {

    /**
     * Entry order decides which preset wins when several share a currency or a name fragment, e.g.
     * a EUR lookup with a blank region name returns the "EU" entry, not "DE".
     */
    val REGION_PRESETS = listOf(
        // North America
        RegionPreset("US", "United States", "🇺🇸", "USD", "$", 8.0, "North America", "+1"),
        RegionPreset("CA", "Canada", "🇨🇦", "CAD", "C$", 13.0, "North America", "+1"),
        RegionPreset("MX", "Mexico", "🇲🇽", "MXN", "Mex$", 16.0, "North America", "+52"),
        
        // Europe
        RegionPreset("GB", "United Kingdom", "🇬🇧", "GBP", "£", 20.0, "Europe", "+44"),
        RegionPreset("EU", "European Union (Eurozone)", "🇪🇺", "EUR", "€", 19.0, "Europe", "+49"),
        RegionPreset("DE", "Germany", "🇩🇪", "EUR", "€", 19.0, "Europe", "+49"),
        RegionPreset("FR", "France", "🇫🇷", "EUR", "€", 20.0, "Europe", "+33"),
        RegionPreset("IT", "Italy", "🇮🇹", "EUR", "€", 22.0, "Europe", "+39"),
        RegionPreset("ES", "Spain", "🇪🇸", "EUR", "€", 21.0, "Europe", "+34"),
        RegionPreset("CH", "Switzerland", "🇨🇭", "CHF", "CHF", 7.7, "Europe", "+41"),
        RegionPreset("SE", "Sweden", "🇸🇪", "SEK", "kr", 25.0, "Europe", "+46"),
        RegionPreset("NO", "Norway", "🇳🇴", "NOK", "kr", 25.0, "Europe", "+47"),
        RegionPreset("DK", "Denmark", "🇩🇰", "DKK", "kr", 25.0, "Europe", "+45"),
        RegionPreset("PL", "Poland", "🇵🇱", "PLN", "zł", 23.0, "Europe", "+48"),
        RegionPreset("TR", "Turkey", "🇹🇷", "TRY", "₺", 20.0, "Europe", "+90"),
        
        // Asia Pacific
        RegionPreset("IN", "India", "🇮🇳", "INR", "₹", 18.0, "Asia Pacific", "+91"),
        RegionPreset("BD", "Bangladesh", "🇧🇩", "BDT", "৳", 15.0, "Asia Pacific", "+880"),
        RegionPreset("PK", "Pakistan", "🇵🇰", "PKR", "Rs", 18.0, "Asia Pacific", "+92"),
        RegionPreset("LK", "Sri Lanka", "🇱🇰", "LKR", "Rs", 15.0, "Asia Pacific", "+94"),
        RegionPreset("AU", "Australia", "🇦🇺", "AUD", "A$", 10.0, "Asia Pacific", "+61"),
        RegionPreset("NZ", "New Zealand", "🇳🇿", "NZD", "NZ$", 15.0, "Asia Pacific", "+64"),
        RegionPreset("SG", "Singapore", "🇸🇬", "SGD", "S$", 9.0, "Asia Pacific", "+65"),
        RegionPreset("MY", "Malaysia", "🇲🇾", "MYR", "RM", 6.0, "Asia Pacific", "+60"),
        RegionPreset("PH", "Philippines", "🇵🇭", "PHP", "₱", 12.0, "Asia Pacific", "+63"),
        RegionPreset("ID", "Indonesia", "🇮🇩", "IDR", "Rp", 11.0, "Asia Pacific", "+62"),
        RegionPreset("TH", "Thailand", "🇹🇭", "THB", "฿", 7.0, "Asia Pacific", "+66"),
        RegionPreset("VN", "Vietnam", "🇻🇳", "VND", "₫", 10.0, "Asia Pacific", "+84"),
        RegionPreset("JP", "Japan", "🇯🇵", "JPY", "¥", 10.0, "Asia Pacific", "+81"),
        RegionPreset("KR", "South Korea", "🇰🇷", "KRW", "₩", 10.0, "Asia Pacific", "+82"),
        RegionPreset("CN", "China", "🇨🇳", "CNY", "¥", 13.0, "Asia Pacific", "+86"),
        RegionPreset("HK", "Hong Kong", "🇭🇰", "HKD", "HK$", 0.0, "Asia Pacific", "+852"),
        
        // Middle East
        RegionPreset("AE", "United Arab Emirates", "🇦🇪", "AED", "AED", 5.0, "Middle East", "+971"),
        RegionPreset("SA", "Saudi Arabia", "🇸🇦", "SAR", "SAR", 15.0, "Middle East", "+966"),
        RegionPreset("QA", "Qatar", "🇶🇦", "QAR", "QAR", 5.0, "Middle East", "+974"),
        RegionPreset("KW", "Kuwait", "🇰🇼", "KWD", "KD", 5.0, "Middle East", "+965"),
        RegionPreset("IL", "Israel", "🇮🇱", "ILS", "₪", 17.0, "Middle East", "+972"),
        RegionPreset("EG", "Egypt", "🇪🇬", "EGP", "E£", 14.0, "Middle East", "+20"),
        
        // Latin America
        RegionPreset("BR", "Brazil", "🇧🇷", "BRL", "R$", 17.0, "Latin America", "+55"),
        RegionPreset("AR", "Argentina", "🇦🇷", "ARS", "$", 21.0, "Latin America", "+54"),
        RegionPreset("CO", "Colombia", "🇨🇴", "COP", "$", 19.0, "Latin America", "+57"),
        RegionPreset("CL", "Chile", "🇨🇱", "CLP", "$", 19.0, "Latin America", "+56"),
        
        // Africa
        RegionPreset("ZA", "South Africa", "🇿🇦", "ZAR", "R", 15.0, "Africa", "+27"),
        RegionPreset("NG", "Nigeria", "🇳🇬", "NGN", "₦", 7.5, "Africa", "+234"),
        RegionPreset("KE", "Kenya", "🇰🇪", "KES", "KSh", 16.0, "Africa", "+254"),
        RegionPreset("GH", "Ghana", "🇬🇭", "GHS", "GH₵", 12.5, "Africa", "+233")
    )

    /**
     * Detects the owner's default region preset from the device's locale.
     */
    fun getDeviceRegionInfo(): RegionPreset {
        val locale = Locale.getDefault()
        // country is empty when the default locale has no region, so no preset matches and the
        // fallback below produces an "AUTO" preset.
        val countryCode = locale.country.uppercase()

        // Try to find matching preset
        val matchingPreset = REGION_PRESETS.find { it.countryCode.equals(countryCode, ignoreCase = true) }
        if (matchingPreset != null) {
            return matchingPreset
        }

        // Fallback: construct a dynamic preset from Java Currency and Locale info
        val currency = try {
            // getInstance(locale) throws when the locale's country has no usable currency, and
            // then USD is tried instead; null remains only if both calls fail.
            Currency.getInstance(locale)
        } catch (e: Exception) {
            try {
                Currency.getInstance("USD")
            } catch (e2: Exception) {
                null
            }
        }

        val currencyCode = currency?.currencyCode ?: "USD"
        val currencySymbol = try {
            // A blank localized symbol falls back to the ISO code, and a null currency gives "$".
            currency?.getSymbol(locale)?.let { symbol -> symbol.takeIf { it.isNotBlank() } ?: currencyCode } ?: "$"
        } catch (e: Exception) {
            "$"
        }
        // Tries the country name, then the full locale display name, then a fixed label, so the
        // name is never blank.
        val displayCountry = locale.displayCountry.takeIf { it.isNotBlank() } ?: locale.displayName.takeIf { it.isNotBlank() } ?: "Owner Region"
        // An empty or non-two-letter code yields the globe emoji.
        val flag = getFlagEmoji(countryCode)

        // This point is reached only when no preset matched the code, so the dial code lookup
        // below, using the same test, falls back to "+1".
        return RegionPreset(
            countryCode = countryCode.takeIf { it.isNotBlank() } ?: "AUTO",
            countryName = displayCountry,
            flagEmoji = flag,
            currencyCode = currencyCode,
            currencySymbol = currencySymbol,
            defaultTaxPercent = 8.0,
            regionGroup = "Local Device Region",
            dialCode = getDialCodeForCountryCode(countryCode)
        )
    }

    /**
     * Gets default dial code for country code.
     */
    fun getDialCodeForCountryCode(countryCode: String): String {
        // Matching ignores case, and any unknown code, including an empty one, gives "+1".
        return REGION_PRESETS.find { it.countryCode.equals(countryCode, ignoreCase = true) }?.dialCode ?: "+1"
    }

    /**
     * Determines the appropriate dial code for a specific salon branch based on its currency or region name.
     */
    fun getDialCodeForSalon(currencyCode: String, regionName: String): String {
        // Match by currency, except for USD and EUR which are shared by several presets
        val matchByCurr = REGION_PRESETS.firstOrNull { it.currencyCode.equals(currencyCode, ignoreCase = true) }
        // For any other currency the first preset with that code wins, e.g. "INR" gives "+91". A
        // "EUR" salon named "France" falls through to the name match and gets "+33".
        if (matchByCurr != null && currencyCode != "USD" && currencyCode != "EUR") {
            return matchByCurr.dialCode
        }

        // Check text match against names
        val matchByName = REGION_PRESETS.firstOrNull { 
            // The check runs both ways: "Paris, France" contains "France", and "Kong" is contained
            // in "Hong Kong". A very short name like "a" matches the first country name containing
            // it, here "United States".
            regionName.isNotBlank() && (regionName.contains(it.countryName, ignoreCase = true) || it.countryName.contains(regionName, ignoreCase = true))
        }
        if (matchByName != null) {
            return matchByName.dialCode
        }

        // Default fallback to owner region dial code
        return getDeviceRegionInfo().dialCode
    }

    /**
     * Parse specific region preset for a generic Salon config.
     */
    fun getPresetForSalon(currencyCode: String, regionName: String): RegionPreset {
        // The first pass needs both currency and name, or a blank name. The second ignores
        // currency. Every string contains "", so a blank name with an unknown currency returns the
        // first entry, "US", in the second pass.
        val found = REGION_PRESETS.find { preset -> 
            preset.currencyCode.equals(currencyCode, ignoreCase = true) && 
            (regionName.isBlank() || preset.countryName.contains(regionName, ignoreCase = true))
        } ?: REGION_PRESETS.find { preset -> preset.countryName.contains(regionName, ignoreCase = true) }
        
        // The device preset is used only when the region name appears in no country name.
        return found ?: getDeviceRegionInfo()
    }

    /**
     * Flag generation from country code.
     */
    fun getFlagEmoji(countryCode: String): String {
        if (countryCode.length != 2) return "🌐"
        val code = countryCode.uppercase()
        // Regional indicator letters start at U+1F1E6 for 'A', so 'F' (0x46) maps to 0x1F1EB. Two
        // such symbols form a flag, e.g. "FR".
        val firstChar = Character.codePointAt(code, 0) - 0x41 + 0x1F1E6
        val secondChar = Character.codePointAt(code, 1) - 0x41 + 0x1F1E6
        return String(Character.toChars(firstChar)) + String(Character.toChars(secondChar))
    }

    /**
     * Formats amount to selected currency format.
     */
    fun formatAmount(amount: Double, symbol: String): String {
        // Locale.US keeps the decimal separator a dot and adds no grouping, e.g. 1234.5 becomes
        // "1234.50". Length counts UTF-16 chars, so "CHF 1234.50" gets a space but "R$1234.50"
        // does not.
        val amountStr = String.format(Locale.US, "%.2f", amount)
        // Symbols longer than two characters (like "CHF") are separated by a space
        return if (symbol.length > 2) {
            "$symbol $amountStr"
        } else {
            "$symbol$amountStr"
        }
    }
}
