/*
 * Declares five small bindings that each keep the root view and look up their views in property
 * initializers, so every lookup runs once, when the object is built. Each companion bind is marked
 * @JvmStatic, so Java code can call DialogChoiceBinding.bind(view) just like the Java bindings. It
 * only calls the constructor.
 */
package app.binding

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.novelwolf.app.R

// Bindings of the small dialogs of the mine and settings screens: just the views they use.

class DialogChoiceBinding(private val root: View) : ViewBinding {
    /**
     * findViewById takes its type argument from the declared property type. Because the property
     * is non-null, Kotlin checks the platform-typed result, so a missing id throws at construction
     * rather than on first use.
     */
    val choiceMessage: TextView = root.findViewById(R.id.choice_message)
    val choiceYes: TextView = root.findViewById(R.id.choice_yes)
    val choiceNo: TextView = root.findViewById(R.id.choice_no)
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun bind(root: View) = DialogChoiceBinding(root)
    }
}

class DialogConfirmBinding(private val root: View) : ViewBinding {
    val confirmMessage: TextView = root.findViewById(R.id.confirm_message)
    val confirmOk: TextView = root.findViewById(R.id.confirm_ok)
    val confirmCancel: TextView = root.findViewById(R.id.confirm_cancel)
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun bind(root: View) = DialogConfirmBinding(root)
    }
}

class DialogAppUpdateBinding(private val root: View) : ViewBinding {
    val updateNotes: TextView = root.findViewById(R.id.update_notes)
    val updateButton: TextView = root.findViewById(R.id.update_button)
    val updateLater: TextView = root.findViewById(R.id.update_later)
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun bind(root: View) = DialogAppUpdateBinding(root)
    }
}

class DialogNormalRulesBinding(private val root: View) : ViewBinding {
    val rulesTitle: TextView = root.findViewById(R.id.rules_title)
    val rulesContent: TextView = root.findViewById(R.id.rules_content)
    val rulesClose: TextView = root.findViewById(R.id.rules_close)
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun bind(root: View) = DialogNormalRulesBinding(root)
    }
}

class DialogLanguageSelectBinding(private val root: View) : ViewBinding {
    /**
     * This is the binding's only lookup; it does not hold the radio buttons inside the group.
     */
    val languageGroup: RadioGroup = root.findViewById(R.id.language_group)
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun bind(root: View) = DialogLanguageSelectBinding(root)
    }
}
