/*
 * Base for constant classes whose instances are serialized by name. writeObject stores the name of
 * the public static final field that holds this instance, and readObject reads that name back.
 * readResolve then swaps the read object for that field's constant, so identity and the transient
 * value come from the constant.
 */
package com.talverex.teechart.misc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Enum implements Serializable {

	private static final long serialVersionUID = 1L;
	private transient int value;
	private transient String name;

	// Resolves to the public static constant of the same name after deserialization
	protected Object readResolve() throws NoSuchFieldException,
			IllegalAccessException {
		return getClass().getField(name).get(null);
	}

	protected Enum(int value) {
		this();
		this.value = value;
	}

	protected Enum() {
	}

	public int getValue() {
		return value;
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		name = (String) in.readObject();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(getName());
	}

	private String getName() {
		Field[] fields = getClass().getDeclaredFields();
		// getDeclaredFields covers only this class's own fields; if none of them holds this
		// instance, or a field can't be read, the name returned is empty.
		for (int i = 0; i < fields.length; i++) {
			int mod = fields[i].getModifiers();
			if (Modifier.isStatic(mod) && Modifier.isFinal(mod)
					&& Modifier.isPublic(mod)) {
				try {
					if (this == fields[i].get(null))
						return fields[i].getName();
				} catch (IllegalAccessException | IllegalArgumentException e) {
					return "";
				}
			}
		}
		return "";
	}
}
