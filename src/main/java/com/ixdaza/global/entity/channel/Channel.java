/*
 * Holds one channel record that Gson fills from JSON through the @SerializedName keys, that Realm
 * stores as a RealmObject keyed on id, and that Android components pass to each other as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * visit the fields in the same sequence, using matching write and read calls. CREATOR connects the
 * Parcel constructor to the framework. The remaining methods are plain accessors over the same
 * fields.
 */
package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.Country;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class Channel extends RealmObject implements Parcelable {
    /**
     * Realm treats id as the primary key, so Channel objects with the same id map to one stored
     * row. It is the first value written to the Parcel and the first read back.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private String id;

    @SerializedName("channelName")
    @Expose
    private String channelName;


    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("logoMonochrome")
    @Expose
    private String logoMonochrome;

    @SerializedName("hitCount")
    @Expose
    private long hitCount;

    @SerializedName("price")
    @Expose
    private double price;

    @SerializedName("markedPrice")
    @Expose
    private double markedPrice;

    /**
     * The flags from here on are Boolean objects rather than primitives, so a key missing from the
     * JSON leaves null instead of false. The parcel code uses writeValue and readValue to carry
     * that null through.
     */
    @SerializedName("isPremium")
    @Expose
    private Boolean isPremium;

    @SerializedName("isFeatured")
    @Expose
    private Boolean isFeatured;

    @SerializedName("isGold")
    @Expose
    private Boolean isGold;

    @SerializedName("isThirdParty")
    @Expose
    private Boolean isThirdParty;

    @SerializedName("isRecent")
    @Expose
    private Boolean isRecent;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("activationStatus")
    @Expose
    private Boolean activationStatus;
    @SerializedName("isFavourite")
    @Expose
    private Boolean isFavourite;
    /**
     * Starts as null and stays null when the JSON has no linksHATEOAS key. Only the Parcel
     * constructor swaps it for an empty RealmList.
     */
    @SerializedName("linksHATEOAS")
    @Expose
    private RealmList<LinksHATEOA> linksHATEOAS = null;
    @SerializedName("publisher")
    @Expose
    private String publisher;

    @SerializedName("purchaseInfo")
    @Expose
    private PurchaseInfo purchaseInfo;

    @SerializedName("dvrAvailable")
    @Expose
    private Boolean dvrAvailable;

    @SerializedName("epgUrl")
    @Expose
    private String epgUrl;

    @SerializedName("epgToken")
    @Expose
    private String epgToken;

    @SerializedName("language")
    @Expose
    private Language language;

    @SerializedName("country")
    @Expose
    private Country country;

    @SerializedName("terms")
    @Expose
    private String terms;

    @SerializedName("addedOn")
    @Expose
    private long addedOn;

    @SerializedName("genreId")
    @Expose
    private String genreId;

    @SerializedName("bannerImageList")
    @Expose
    private RealmList<String> bannerImageList = null;

    /**
     * Unlike every other field, these two carry no Gson annotations. They are still held by Realm
     * and are parceled as the last two values.
     */
    private boolean isPreviouslyPlayed;
    private String createdDate;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, because each value is read back at the same position
        // by the Parcel constructor. Adding, removing or reordering a field needs the identical
        // change there, otherwise every later field is read from the wrong bytes.
        dest.writeString(this.id);
        dest.writeString(this.channelName);
        dest.writeString(this.description);
        dest.writeString(this.logo);
        dest.writeString(this.logoMonochrome);
        dest.writeLong(this.hitCount);
        dest.writeDouble(this.price);
        dest.writeDouble(this.markedPrice);
        // writeValue tags each Boolean with a type marker, so null, true and false all survive the
        // round trip.
        dest.writeValue(this.isPremium);
        dest.writeValue(this.isFeatured);
        dest.writeValue(this.isGold);
        dest.writeValue(this.isThirdParty);
        dest.writeValue(this.isRecent);
        dest.writeValue(this.status);
        dest.writeValue(this.activationStatus);
        dest.writeValue(this.isFavourite);
        // For a null list this writes -1, which createTypedArrayList reads back as null. Otherwise
        // it writes the size followed by each item's own writeToParcel output. writeStringList
        // below handles null the same way.
        dest.writeTypedList(this.linksHATEOAS);
        dest.writeString(this.publisher);
        // Nested objects are written with their class name so the reader can find their CREATOR. A
        // null is read back as null.
        dest.writeParcelable(this.purchaseInfo, flags);
        dest.writeValue(this.dvrAvailable);
        dest.writeString(this.epgUrl);
        dest.writeString(this.epgToken);
        dest.writeParcelable(this.language, flags);
        dest.writeParcelable(this.country, flags);
        dest.writeString(this.terms);
        dest.writeLong(this.addedOn);
        dest.writeString(this.genreId);
        dest.writeStringList(this.bannerImageList);
        // The primitive boolean is packed into one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.isPreviouslyPlayed ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdDate);
    }

    /**
     * Realm and Gson use this no-argument constructor to create instances. Fields keep their
     * defaults (null, 0, false) until they are set.
     */
    public Channel() {
    }


    /**
     * Reads the values back in exactly the order writeToParcel wrote them. The result is an
     * unmanaged object that is not attached to any Realm.
     */
    protected Channel(Parcel in) {
        this.id = in.readString();
        this.channelName = in.readString();
        this.description = in.readString();
        this.logo = in.readString();
        this.logoMonochrome = in.readString();
        this.hitCount = in.readLong();
        this.price = in.readDouble();
        this.markedPrice = in.readDouble();
        this.isPremium = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFeatured = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isGold = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isThirdParty = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isRecent = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.activationStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // This constructor always leaves both list fields non-null, because it creates an empty
        // RealmList first and fills it only when the parcel held a list. For example, a channel
        // parsed without links goes in with null and comes out with an empty list.
        this.linksHATEOAS = new RealmList<>();
        // a null list was written when the JSON had no links
        ArrayList<LinksHATEOA> parceledLinks = in.createTypedArrayList(LinksHATEOA.CREATOR);
        if (parceledLinks != null) {
            this.linksHATEOAS.addAll(parceledLinks);
        }
        this.publisher = in.readString();
        this.purchaseInfo = in.readParcelable(PurchaseInfo.class.getClassLoader());
        this.dvrAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.epgUrl = in.readString();
        this.epgToken = in.readString();
        this.language = in.readParcelable(Language.class.getClassLoader());
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.terms = in.readString();
        this.addedOn = in.readLong();
        this.genreId = in.readString();
        this.bannerImageList = new RealmList<>();
        ArrayList<String> parceledBanners = in.createStringArrayList();
        if (parceledBanners != null) {
            this.bannerImageList.addAll(parceledBanners);
        }
        // Any non-zero byte counts as true, matching the 1 or 0 written for isPreviouslyPlayed.
        this.isPreviouslyPlayed = in.readByte() != 0;
        this.createdDate = in.readString();
    }

    /**
     * The Android framework looks up this static field to rebuild Channel objects from a Parcel.
     * newArray backs typed array reads.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };


    public Boolean getActivationStatus() {
        return activationStatus;
    }

    public long getAddedOn() {
        return addedOn;
    }

    /**
     * Returns the field's own list, so changes made through it show up in this object. On a
     * Realm-managed object, such changes need a write transaction.
     */
    public RealmList<String> getBannerImageList() {
        return bannerImageList;
    }

    public String getChannelName() {
        return channelName;
    }

    public Country getCountry() {
        return country;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getDvrAvailable() {
        return dvrAvailable;
    }

    public String getEpgToken() {
        return epgToken;
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    /**
     * The Boolean getters return null when the flag was absent from the JSON. Assigning the result
     * straight to a boolean unboxes it and throws NullPointerException in that case.
     */
    public Boolean getFavourite() {
        return isFavourite;
    }

    public Boolean getFeatured() {
        return isFeatured;
    }

    public String getGenreId() {
        return genreId;
    }

    public Boolean getGold() {
        return isGold;
    }

    public long getHitCount() {
        return hitCount;
    }

    public String getId() {
        return id;
    }

    public Language getLanguage() {
        return language;
    }

    public RealmList<LinksHATEOA> getLinksHATEOAS() {
        return linksHATEOAS;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoMonochrome() {
        return logoMonochrome;
    }

    public double getMarkedPrice() {
        return markedPrice;
    }

    public Boolean getPremium() {
        return isPremium;
    }

    public double getPrice() {
        return price;
    }

    public String getPublisher() {
        return publisher;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public Boolean getRecent() {
        return isRecent;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getTerms() {
        return terms;
    }

    public Boolean getThirdParty() {
        return isThirdParty;
    }

    public boolean isPreviouslyPlayed() {
        return isPreviouslyPlayed;
    }

    public void setActivationStatus(Boolean activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setAddedOn(long addedOn) {
        this.addedOn = addedOn;
    }

    /**
     * Stores the given reference itself. Passing null restores the state of a channel parsed
     * without banners.
     */
    public void setBannerImageList(RealmList<String> bannerImageList) {
        this.bannerImageList = bannerImageList;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDvrAvailable(Boolean dvrAvailable) {
        this.dvrAvailable = dvrAvailable;
    }

    public void setEpgToken(String epgToken) {
        this.epgToken = epgToken;
    }

    public void setEpgUrl(String epgUrl) {
        this.epgUrl = epgUrl;
    }

    public void setFavourite(Boolean favourite) {
        isFavourite = favourite;
    }

    public void setFeatured(Boolean featured) {
        isFeatured = featured;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public void setGold(Boolean gold) {
        isGold = gold;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setLinksHATEOAS(RealmList<LinksHATEOA> linksHATEOAS) {
        this.linksHATEOAS = linksHATEOAS;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoMonochrome(String logoMonochrome) {
        this.logoMonochrome = logoMonochrome;
    }

    public void setMarkedPrice(double markedPrice) {
        this.markedPrice = markedPrice;
    }

    public void setPremium(Boolean premium) {
        isPremium = premium;
    }

    public void setPreviouslyPlayed(boolean previouslyPlayed) {
        isPreviouslyPlayed = previouslyPlayed;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public void setRecent(Boolean recent) {
        isRecent = recent;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setThirdParty(Boolean thirdParty) {
        isThirdParty = thirdParty;
    }
}
