package mpat.net.manager.hospital;

/**
 * The patient's card at a hospital. ExaminationMainActivity declares it and never uses it.
 */
public class HospitalPatInfoManager {
}
