// Stand-in for the Gree+ SDK's vendor callback type callback.Callback2 (vendor jar, not served by any registry here): only a parameter type, no member is called.
package callback;

public interface Callback2<T> {
}
