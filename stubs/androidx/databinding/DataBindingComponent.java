// Stand-in for androidx.databinding.DataBindingComponent (databinding runtime, not served as a jar):
// the type the mappers and bindings pass along; no binding adapters are generated here.
package androidx.databinding;

public interface DataBindingComponent {
}
