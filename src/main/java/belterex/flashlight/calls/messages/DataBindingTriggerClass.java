/*
 * Declares an empty class whose only content is the data binding BindingBuildInfo annotation.
 */
package belterex.flashlight.calls.messages;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {}
