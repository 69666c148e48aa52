package brirolin.ui.activity.details;

/**
 * A continuation (online inquiry) consult, opened from the continuation lists with arg0 = its
 * id: the consult details screen, which lays out continuation consults by their type.
 */
public class MDocContinuedConsultDetailsActivity extends MDocConsultDetailsActivity {
}
