package mpat.ui.event;

import modulebase.ui.model.BaseEvent;
import mpat.net.res.report.HospitalRes;

/**
 * The hospital picked in HospitaOptionlActivity.
 */
public class HospitalEvent extends BaseEvent {
	public HospitalRes hospital;
}
