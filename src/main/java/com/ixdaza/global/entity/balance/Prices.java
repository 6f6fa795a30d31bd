/*
 * Maps a JSON object whose keys are two-letter codes onto one typed field per key, then picks one
 * of those fields by a currency code. Gson fills the private fields through their @SerializedName
 * keys, and each field holds an instance of the same-named empty subclass of RegionalCurrency.
 * priceFactory is the class's only accessor: it walks an if-else chain from a currency string to
 * one field. The object must be deserialized before priceFactory is useful, since a Prices made
 * with the no-arg constructor and never filled has every field null, so every lookup returns null.
 */
package com.ixdaza.global.entity.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has no setters and only private fields, so field values come from Gson's reflection. Build
 * instances with Gson's fromJson rather than new if lookups are expected to find anything.
 */
public class Prices {

    @SerializedName("AE")
    @Expose
    private AE emiratesPrice;
    @SerializedName("AT")
    @Expose
    private AT austriaPrice;
    @SerializedName("AU")
    @Expose
    private AU australiaPrice;
    @SerializedName("BD")
    @Expose
    private BD bangladeshPrice;
    @SerializedName("BE")
    @Expose
    private BE belgiumPrice;
    @SerializedName("BG")
    @Expose
    private BG bulgariaPrice;
    @SerializedName("BH")
    @Expose
    private BH bahrainPrice;
    @SerializedName("BO")
    @Expose
    private BO boliviaPrice;
    @SerializedName("BR")
    @Expose
    private BR brazilPrice;
    @SerializedName("CA")
    @Expose
    private CA canadaPrice;
    @SerializedName("CH")
    @Expose
    private CH switzerlandPrice;
    @SerializedName("CL")
    @Expose
    private CL chilePrice;
    @SerializedName("CO")
    @Expose
    private CO colombiaPrice;
    @SerializedName("CR")
    @Expose
    private CR costaRicaPrice;
    @SerializedName("CY")
    @Expose
    private CY cyprusPrice;
    @SerializedName("CZ")
    @Expose
    private CZ czechPrice;
    @SerializedName("DE")
    @Expose
    private DE germanyPrice;
    @SerializedName("DK")
    @Expose
    private DK denmarkPrice;
    @SerializedName("DZ")
    @Expose
    private DZ algeriaPrice;
    @SerializedName("EE")
    @Expose
    private EE estoniaPrice;
    @SerializedName("EG")
    @Expose
    private EG egyptPrice;
    /**
     * The field priceFactory returns for both ESP and EUR. A lookup by EUR therefore always yields
     * this object, never germanyPrice, francePrice or any other field.
     */
    @SerializedName("ES")
    @Expose
    private ES spainPrice;
    @SerializedName("FI")
    @Expose
    private FI finlandPrice;
    @SerializedName("FR")
    @Expose
    private FR francePrice;
    @SerializedName("GB")
    @Expose
    private GB britainPrice;
    @SerializedName("GH")
    @Expose
    private GH ghanaPrice;
    @SerializedName("GR")
    @Expose
    private GR greecePrice;
    @SerializedName("HK")
    @Expose
    private HK hongKongPrice;
    @SerializedName("HR")
    @Expose
    private HR croatiaPrice;
    @SerializedName("HU")
    @Expose
    private HU hungaryPrice;
    @SerializedName("ID")
    @Expose
    private ID indonesiaPrice;
    @SerializedName("IE")
    @Expose
    private IE irelandPrice;
    @SerializedName("IL")
    @Expose
    private IL israelPrice;
    @SerializedName("IN")
    @Expose
    private IN indiaPrice;
    @SerializedName("IT")
    @Expose
    private IT italyPrice;
    @SerializedName("JP")
    @Expose
    private JP japanPrice;
    @SerializedName("KE")
    @Expose
    private KE kenyaPrice;
    @SerializedName("KH")
    @Expose
    private KH cambodiaPrice;
    @SerializedName("KR")
    @Expose
    private KR southKoreaPrice;
    @SerializedName("KW")
    @Expose
    private KW kuwaitPrice;
    @SerializedName("KZ")
    @Expose
    private KZ kazakhstanPrice;
    @SerializedName("LB")
    @Expose
    private LB lebanonPrice;
    @SerializedName("LI")
    @Expose
    private LI liechtensteinPrice;
    @SerializedName("LK")
    @Expose
    private LK sriLankaPrice;
    @SerializedName("LT")
    @Expose
    private LT lithuaniaPrice;
    @SerializedName("LU")
    @Expose
    private LU luxembourgPrice;
    @SerializedName("LV")
    @Expose
    private LV latviaPrice;
    @SerializedName("MA")
    @Expose
    private MA moroccoPrice;
    @SerializedName("MO")
    @Expose
    private MO macauPrice;
    @SerializedName("MX")
    @Expose
    private MX mexicoPrice;
    @SerializedName("MY")
    @Expose
    private MY malaysiaPrice;
    @SerializedName("NG")
    @Expose
    private NG nigeriaPrice;
    @SerializedName("NL")
    @Expose
    private NL netherlandsPrice;
    @SerializedName("NO")
    @Expose
    private NO norwayPrice;
    @SerializedName("NZ")
    @Expose
    private NZ newZealandPrice;
    @SerializedName("OM")
    @Expose
    private OM omanPrice;
    @SerializedName("PE")
    @Expose
    private PE peruPrice;
    @SerializedName("PH")
    @Expose
    private PH philippinesPrice;
    @SerializedName("PK")
    @Expose
    private PK pakistanPrice;
    @SerializedName("PL")
    @Expose
    private PL polandPrice;
    @SerializedName("PT")
    @Expose
    private PT portugalPrice;
    @SerializedName("QA")
    @Expose
    private QA qatarPrice;
    @SerializedName("RO")
    @Expose
    private RO romaniaPrice;
    @SerializedName("RU")
    @Expose
    private RU russiaPrice;
    @SerializedName("SA")
    @Expose
    private SA saudiArabiaPrice;
    @SerializedName("SE")
    @Expose
    private SE swedenPrice;
    @SerializedName("SG")
    @Expose
    private SG singaporePrice;
    @SerializedName("SI")
    @Expose
    private SI sloveniaPrice;
    @SerializedName("SK")
    @Expose
    private SK slovakiaPrice;
    @SerializedName("TH")
    @Expose
    private TH thailandPrice;
    @SerializedName("TR")
    @Expose
    private TR turkeyPrice;
    @SerializedName("TW")
    @Expose
    private TW taiwanPrice;
    @SerializedName("TZ")
    @Expose
    private TZ tanzaniaPrice;
    @SerializedName("UA")
    @Expose
    private UA ukrainePrice;
    /**
     * Returned for USD, which sits near the end of the chain. A USD lookup therefore runs almost
     * every earlier equalsIgnoreCase test before it matches.
     */
    @SerializedName("US")
    @Expose
    private US unitedStatesPrice;
    @SerializedName("VN")
    @Expose
    private VN vietnamPrice;
    /**
     * Read for ZAR; the constructor below leaves this and every other field null until Gson fills
     * them.
     */
    @SerializedName("ZA")
    @Expose
    private ZA southAfricaPrice;

    /**
     * Returns the stored field whose branch lists the given code. The comparison uses
     * equalsIgnoreCase, so "usd", "Usd" and "USD" all give unitedStatesPrice. The argument must
     * not be null: every test calls equalsIgnoreCase on currency itself, so a null code throws
     * NullPointerException at the first test instead of returning null. No trimming is done, so "
     * USD" matches nothing and yields null. Each code appears in exactly one branch, so reordering
     * branches changes only how many comparisons run, not the result.
     */
    public RegionalCurrency priceFactory(String currency ){
        // Stays null when no branch matches, which is how an unknown code such as "XYZ" comes
        // back. A matched code whose field Gson left null gives the same null, so callers cannot
        // tell the two cases apart.
        RegionalCurrency price = null;

        // The first match wins and nothing after it is checked. For example, "EUR" fails the INR
        // through LKR tests, matches the ESP/EUR branch and returns spainPrice. Codes map to
        // fields only through this chain, not through the two-letter JSON keys, so adding a region
        // needs both a new field and a new branch here.
        if (currency.equalsIgnoreCase("INR"))
            price  = indiaPrice;
        else if (currency.equalsIgnoreCase("JPY"))
            price  = japanPrice;
        else if (currency.equalsIgnoreCase("AUD"))
            price  = australiaPrice;
        else if (currency.equalsIgnoreCase("GBP"))
            price  = britainPrice;
        else if (currency.equalsIgnoreCase("AED"))
            price  = emiratesPrice;
        else if (currency.equalsIgnoreCase("UAH"))
            price  = ukrainePrice;
        else if (currency.equalsIgnoreCase("TRY"))
            price  = turkeyPrice;
        else if (currency.equalsIgnoreCase("VND"))
            price  = vietnamPrice;
        else if (currency.equalsIgnoreCase("THB"))
            price  = thailandPrice;
        else if (currency.equalsIgnoreCase("TZS"))
            price  = tanzaniaPrice;
        else if (currency.equalsIgnoreCase("TWD"))
            price  = taiwanPrice;
        else if (currency.equalsIgnoreCase("CHF"))
            price  = switzerlandPrice;
        else if (currency.equalsIgnoreCase("SEK"))
            price  = swedenPrice;
        else if (currency.equalsIgnoreCase("LKR"))
            price  = sriLankaPrice;
        else if (currency.equalsIgnoreCase("ESP") || currency.equalsIgnoreCase("EUR"))
            price  = spainPrice;
        else if (currency.equalsIgnoreCase("KRW"))
            price  = southKoreaPrice;
        else if (currency.equalsIgnoreCase("ZAR"))
            price  = southAfricaPrice;
        else if (currency.equalsIgnoreCase("SIT"))
            price  = sloveniaPrice;
        else if (currency.equalsIgnoreCase("SKK"))
            price  = slovakiaPrice;
        else if (currency.equalsIgnoreCase("SGD"))
            price  = singaporePrice;
        else if (currency.equalsIgnoreCase("SAR"))
            price  = saudiArabiaPrice;
        else if (currency.equalsIgnoreCase("RUB"))
            price  = russiaPrice;
        else if (currency.equalsIgnoreCase("RON"))
            price  = romaniaPrice;
        else if (currency.equalsIgnoreCase("QAR"))
            price  = qatarPrice;
        else if (currency.equalsIgnoreCase("PTE"))
            price  = portugalPrice;
        else if (currency.equalsIgnoreCase("PLN"))
            price  = polandPrice;
        else if (currency.equalsIgnoreCase("PHP"))
            price  = philippinesPrice;
        else if (currency.equalsIgnoreCase("PEN"))
            price  = peruPrice;
        else if (currency.equalsIgnoreCase("PKR"))
            price  = pakistanPrice;
        else if (currency.equalsIgnoreCase("OMR"))
            price  = omanPrice;
        else if (currency.equalsIgnoreCase("NOK"))
            price  = norwayPrice;
        else if (currency.equalsIgnoreCase("NGN"))
            price  = nigeriaPrice;
        else if (currency.equalsIgnoreCase("NZD"))
            price  = newZealandPrice;
        else if (currency.equalsIgnoreCase("NLG"))
            price  = netherlandsPrice;
        else if (currency.equalsIgnoreCase("MAD"))
            price  = moroccoPrice;
        else if (currency.equalsIgnoreCase("MXN"))
            price  = mexicoPrice;
        else if (currency.equalsIgnoreCase("MYR"))
            price  = malaysiaPrice;
        else if (currency.equalsIgnoreCase("MOP"))
            price  = macauPrice;
        else if (currency.equalsIgnoreCase("LUF"))
            price  = luxembourgPrice;
        else if (currency.equalsIgnoreCase("LTL"))
            price  = lithuaniaPrice;
        else if (currency.equalsIgnoreCase("LBP"))
            price  = lebanonPrice;
        else if (currency.equalsIgnoreCase("LVL"))
            price  = latviaPrice;
        else if (currency.equalsIgnoreCase("KWD"))
            price  = kuwaitPrice;
        else if (currency.equalsIgnoreCase("KES"))
            price  = kenyaPrice;
        else if (currency.equalsIgnoreCase("KZT"))
            price  = kazakhstanPrice;
        else if (currency.equalsIgnoreCase("ITL"))
            price  = italyPrice;
        else if (currency.equalsIgnoreCase("ILS"))
            price  = israelPrice;
        else if (currency.equalsIgnoreCase("IEP"))
            price  = irelandPrice;
        else if (currency.equalsIgnoreCase("IDR"))
            price  = indonesiaPrice;
        else if (currency.equalsIgnoreCase("HUF"))
            price  = hungaryPrice;
        else if (currency.equalsIgnoreCase("HKD"))
            price  = hongKongPrice;
        else if (currency.equalsIgnoreCase("GRD"))
            price  = greecePrice;
        else if (currency.equalsIgnoreCase("GHS"))
            price  = ghanaPrice;
        else if (currency.equalsIgnoreCase("DEM"))
            price  = germanyPrice;
        else if (currency.equalsIgnoreCase("FRF"))
            price  = francePrice;
        else if (currency.equalsIgnoreCase("FIM"))
            price  = finlandPrice;
        else if (currency.equalsIgnoreCase("EEK"))
            price  = estoniaPrice;
        else if (currency.equalsIgnoreCase("EGP"))
            price  = egyptPrice;
        else if (currency.equalsIgnoreCase("DKK"))
            price  = denmarkPrice;
        else if (currency.equalsIgnoreCase("CZK"))
            price  = czechPrice;
        else if (currency.equalsIgnoreCase("CYP"))
            price  = cyprusPrice;
        else if (currency.equalsIgnoreCase("HRK"))
            price  = croatiaPrice;
        else if (currency.equalsIgnoreCase("CRC"))
            price  = costaRicaPrice;
        else if (currency.equalsIgnoreCase("COP"))
            price  = colombiaPrice;
        else if (currency.equalsIgnoreCase("CLP"))
            price  = chilePrice;
        else if (currency.equalsIgnoreCase("CAD"))
            price  = canadaPrice;
        else if (currency.equalsIgnoreCase("KHR"))
            price  = cambodiaPrice;
        else if (currency.equalsIgnoreCase("BGN"))
            price  = bulgariaPrice;
        else if (currency.equalsIgnoreCase("BRL"))
            price  = brazilPrice;
        else if (currency.equalsIgnoreCase("BOB"))
            price  = boliviaPrice;
        else if (currency.equalsIgnoreCase("BEF"))
            price  = belgiumPrice;
        else if (currency.equalsIgnoreCase("BDT"))
            price  = bangladeshPrice;
        else if (currency.equalsIgnoreCase("BHD"))
            price  = bahrainPrice;
        else if (currency.equalsIgnoreCase("ATS"))
            price  = austriaPrice;
        else if (currency.equalsIgnoreCase("USD"))
            price  = unitedStatesPrice;
        else if (currency.equalsIgnoreCase("DZD"))
            price  = algeriaPrice;


        // Hands back the instance held in the field without copying it, so two lookups of one code
        // return the identical object.
        return price;
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public Prices() {
    }
}
