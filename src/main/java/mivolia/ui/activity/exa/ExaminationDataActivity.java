package mivolia.ui.activity.exa;

import modulebase.ui.action.MBaseNormalBar;

/** The examination form; named here only as a receiver of the diagnosis picked in RadicIllActivity. */
public class ExaminationDataActivity extends MBaseNormalBar {
}
