/*
 * Reads and writes a field's value through JavaBeans introspection. The constructor finds the bean
 * property named by the field on the field's class, then caches its getter and the getter's return
 * type. Later, getValue and setValue invoke that getter or the property's setter, and any
 * reflection failure is wrapped in a RuntimeException.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class BeanInfoFieldAccessor extends FieldAccessor {

  
  public BeanInfoFieldAccessor(Field field) {
    super(field);
    
    pd = findPropertyDescriptor();
    assert pd != null : field;

    readMethod = pd.getReadMethod();
    assert readMethod != null : field;
    
    valueType = readMethod.getReturnType();
    assert valueType != null : field;
    
    // Primitive boolean and int become their wrapper classes, so the reported type is an object
    // class; other primitive types pass through unchanged.
    if (valueType == Boolean.TYPE)
      valueType = Boolean.class;
    if (valueType == Integer.TYPE)
      valueType = Integer.class;
      
    assert readMethod.getParameterTypes().length == 0 : field;
  }
  
  @Override
  public Class getValueType() {
    return valueType;
  }
  

  private PropertyDescriptor findPropertyDescriptor() {
    try {
      PropertyDescriptor[] pds = Introspector
          .getBeanInfo(field.getFieldClass())
          .getPropertyDescriptors();

      for (int i = 0; i < pds.length; i++) {
        // Names match case-insensitively and the first match wins; an introspection failure
        // returns null, the same as no match.
        if (pds[i].getName().equalsIgnoreCase(field.getPropertyName()))
          return pds[i];
      }
    } catch (IntrospectionException ex) {
    }

    return null;
  }


  public Object getValue(Object obj) {
    // A null bean yields null without invoking the getter.
    if (obj == null)
      return null;

    try {
      return readMethod.invoke(obj);
    } catch (InvocationTargetException ex) {
      throw new RuntimeException(ex);
    } catch (IllegalArgumentException ex) {
      throw new RuntimeException(ex);
    } catch (IllegalAccessException ex) {
      throw new RuntimeException(ex);
    }
  }


  public void setValue(Object obj, Object value) {
    try {
      // The setter is looked up on every call and is absent for read-only properties.
      Method m = pd.getWriteMethod();
      assert m != null : field;
      m.invoke(obj, value);
    } catch (InvocationTargetException ex) {
      throw new RuntimeException(ex);
    } catch (IllegalArgumentException ex) {
      throw new RuntimeException(ex);
    } catch (IllegalAccessException ex) {
      throw new RuntimeException(ex);
    }
  }


  private PropertyDescriptor pd;
  private Method readMethod;
  private Class valueType;
}
