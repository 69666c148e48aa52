package dranodor.net.res.income;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** What was read from a bank card's photo. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankBean implements Serializable {
    public String bank_name;
    public String bank_card_number;
}
