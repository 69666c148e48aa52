package maccount.ui.dialog;

import modulebase.ui.model.BaseModel;

/**
 * Has no fields, so only its type carries meaning.
 */
public class ActivityJumpEvent extends BaseModel {
}
