package galvono;

import java.io.Serializable;

/**
 * Base of the library's models: serializable, and cloned field by field.
 */
public class DuyBaseObject implements Serializable, Cloneable {

	@Override
	public DuyBaseObject clone() {
		try {
			return (DuyBaseObject) super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable: this class implements Cloneable, so Object.clone never throws here. Its
			// copy is shallow, so referenced objects are shared with the clone.
			throw new AssertionError(e);
		}
	}
}
