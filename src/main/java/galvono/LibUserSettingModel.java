/*
 * A settings model that declares nothing beyond what it inherits from DuyBaseObject.
 */
package galvono;

public class LibUserSettingModel extends DuyBaseObject {
	
		
}
