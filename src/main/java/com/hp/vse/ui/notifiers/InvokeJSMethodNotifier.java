/*
 * Builds the JavaScript call text once, at construction, and emit returns it unchanged.
 */
package com.hp.vse.ui.notifiers;

public class InvokeJSMethodNotifier implements Notifier {
    private String methodName;

    public InvokeJSMethodNotifier(String methodName) {
        // This form adds only a semicolon, with no parentheses or arguments.
        this.methodName = methodName + ";";
    }

    public InvokeJSMethodNotifier(String methodName, boolean isFunction, Notifier... paramValues) {

        StringBuffer s = new StringBuffer();
        s.append(methodName);
        s.append("(");
        // Arguments are emitted now and joined by commas: f with notifiers emitting a and b gives
        // f(a, b).
        if (paramValues != null) {
            for (int i = 0; i < paramValues.length; i++) {
                if (i > 0) {
                    s.append(", ");
                }
                s.append(paramValues[i].emit());
            }
        }

        s.append(")");

        // Without the semicolon the call can be used inside an expression.
        if (!isFunction) {
             s.append(";");
        }


        this.methodName = s.toString();
    }

    /**
     * Same as the varargs constructor, with the arguments in a different order.
     */
    public InvokeJSMethodNotifier(String methodName,Notifier[] paramValues, boolean isFunction)  {
         this(methodName, isFunction, paramValues
         );
    }


        
    public String emit() {
        return methodName;
    }
}
