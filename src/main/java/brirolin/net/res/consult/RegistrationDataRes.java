package brirolin.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The patient's registration (visit) record sent with a consult's details. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationDataRes implements Serializable {
}
