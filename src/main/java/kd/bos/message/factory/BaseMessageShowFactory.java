/*
 * Maps a show-type string, through ShowPosition, to the shared singleton sender for center, top or
 * bottom-right display; a type that resolves to no position, or to any other position, raises
 * KDException with unsupportedConfigType.
 */
package kd.bos.message.factory;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.message.enums.ShowPosition;
import kd.bos.message.service.BaseMessageShow;
import kd.bos.message.service.BaseMessageShowCenter;
import kd.bos.message.service.BaseMessageShowFloat;
import kd.bos.message.service.BaseMessageShowTop;

/**
 * Description: BaseMessageShow 工厂
 **/
public class BaseMessageShowFactory {

	public static BaseMessageShow getImplByShowType(String type){
		ShowPosition showPosition = ShowPosition.getShowPosition(type);
		// showMessage checks for a null position before calling here, so from that path this throw
		// is not reached.
		if(showPosition == null){
			throw new KDException(BosErrorCode.unsupportedConfigType, "unsupported showtype");
		}
		switch (showPosition) {
			case CENTER:
				return BaseMessageShowCenter.getInstance();
			case TOP:
				return BaseMessageShowTop.getInstance();
			case BOTTOM_RIGHT:
				return BaseMessageShowFloat.getInstance();
			default:
				throw new KDException(BosErrorCode.unsupportedConfigType, "unsupported showtype");
		}
	}
}
