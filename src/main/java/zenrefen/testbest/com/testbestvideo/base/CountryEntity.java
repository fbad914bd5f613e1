package zenrefen.testbest.com.testbestvideo.base;

/**
 * One supported country: its name and its dialling code without "+".
 */
public class CountryEntity {
    private String countryName;
    private String countryCode;

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
