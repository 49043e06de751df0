package game.core;

/**
 * The UI string table. load() fills every field for Texts.language: 1 is English, any other value
 * (0, and 2 in edition 2) Vietnamese. Patterns given to format/formatText hold "#" where the
 * argument goes.
 */
public class Texts {
	public static int language;
	public static int standardMode;

	public static String aboutLabel, accept, acceptedPrefix, acceptedSuffix, acceptLabel, acceptRequestLabel, accountLabel, accountLabelShort,
			accountPrompt, actionFirstLabel, actionLabel, actionLabelA, actionLabelB, actionLabelC, actionSecondLabel, actionText,
			actionThirdLabel, activeText, addedPrefix, addedSuffix, addLabel, addText, agree, alertSetting, alreadyOwnedText,
			amountHint, amountLabel, amountPrompt, amountTitle, applyLabel, arrowText, attackLabel, autoPlayOffText, autoPlayOnText,
			back, backLabel, backText, bagExpandedPrefix, bagExpandedSuffix, bagFull, bagText, bagUpdatedText, becameLeader,
			bonusLabel, boxJoinText, boxPrefixText, boxStoredText, buttonLabel, buyHint, cancel, cancelLabel, cannotDiscard,
			cannotHoldMsg, cannotUpgrade, cannotUseMsg, challengeRequestText, challengeText, chanceLabel, changePasswordConfirmFormat,
			changePasswordLabel, changePasswordTitle, chatLabel, checkLabel, clanDemoteLabel, clanExpelLabel, clanInviteLabel,
			clanPromoteLabel, close, closeAllLabel, closeLabel, codeLabel, confirmAmount, confirmBody, confirmInputLabel, confirmLabel,
			confirmPrompt, confirmQuestion, confirmRequest, confirmSlotAction, confirmSubmitMessage, confirmText, confirmTitle,
			continueLabel, costLabel, costText, costUnit, currency, currencyUnit, damageFormat, damageLabel, dayUnit, declineLabel,
			declineRequestLabel, defaultMessage, defaultNote, defaultTitle, defenseLabel, dialogButtonLabel, dialogText, dialogTitle,
			distance, doneLabel, doneText, duelDrawText, duelLoseText, duelWinText, effectExpired, emptyAccountMessage, emptyBuyText,
			emptyCodeMessage, emptyList, emptyListCommandText, emptyListMessage, emptyListText, emptyMessage, emptyMonsters,
			emptyName, emptyPasswordMessage, emptyRepeatMessage, emptySellText, emptyShopText, emptyText, enterAmount, equipLabel,
			equippedText, equipTitle, executeLabel, exitConfirmText, exitLabel, expiringSoon, expiringSoonHint, expUnit, extraCostText,
			firstChoiceLabel, firstPanelEmpty, firstPanelTitle, footerText, forbiddenItemMessage, freezeFormat, fullMessage,
			fullStorageMsg, goldFeeFormat, goldLabel, goldUnit, gradeLabel, gridTitle, groupInviteText, groupLabel, guardLabel,
			highCostConfirm, highGraphicLabel, hintCompact, hintFull, hintIcon, hintLabel, historyLabel, hourUnit, hpFormat,
			hpLabel, inactiveConfirm, inactiveText, indexFormat, infoLabel, insufficientGoldMsg, invalidAccountMessage, invalidComboMessage,
			invalidSkillPoints, invalidStatPoints, inviteRequestText, inviteSuffix, inviteText, inviteWithNamePattern, itemActionLabel,
			itemActionPrompt, itemLocked, itemMenuTitle, itemName, itemNameLabel, itemPrimaryLabel, itemSecondaryLabel, join,
			joinRequestText, keyLabel, coinsLabel, labelBack, labelBlank, labelBusy, yenLabel, labelClose, labelEighth, labelEleventh,
			labelFirst, labelFourth, labelIdle, labelMenu, labelNinth, labelNone, labelOk, labelSecond, labelSeventh, labelSixth,
			labelTenth, labelTexts, labelThird, labelTwelfth, learnedSkill, leaveLabel, leftText, levelLabel, levelTooLow,
			levelTooLowMessage, levelUnit, listOptionLabel, listTitle, loading, lockedSuffix, loggingInText, loginLabel, loginLabelShort,
			lowGraphicLabel, manageLabel, matchingEntryCommandText, menuLabel, messageTitle, minuteUnit, modeHint, moneyUnit,
			monsterEscapedMessage, monsterFreedMessage, monthUnit, more, mpLabel, msgCannotCombine, msgCannotRefine, msgCannotSplit,
			msgFull, msgMaxUpgrade, msgNotStone, msgNotUpgradable, msgNotUpgradeStone, msgOptionMaxed, msgSpecialCombine, msgStoneMismatch,
			msgStoneTooLow, msgTooManyStones, multipleBottlesMessage, nameConfirm, nameLabel, needAmmoText, needItem16Text,
			needItem17Text, networkLabel, networkPrompt, newAmountText, newChatLabel, newGroupText, newMessageSetting, newPasswordLabel,
			next, nextHint, noDataText, noExpiryText, noItemHint, noItemsText, noItemText, noLabel, noneLabel, noTargetText,
			notEnoughCoins, notEnoughItems, notEnoughItemsMessage, notEnoughQuantity, notEnoughYen, noticeTitle, noTitleMessage,
			notUpgradedNote, noUpgradeHint, off, offLabel, ok, okLabel, okText, oldAmountText, oldGroupText, oldPasswordLabel,
			on, onLabel, openLink, optionFirstLabel, optionOne, optionSecondLabel, optionsText, optionThirdLabel, optionThree,
			optionTwo, otherEntryCommandText, outOfRange, ownedLabel, ownedText, ownerLabel, ownerPrefix, ownerSuffix, partyDisbanded,
			partyInviteLabel, partyLabel, passwordLabel, passwordLabelShort, passwordMismatchMessage, pauseHint, payText, pleaseWait,
			pleaseWaitText, pointsLabel, popupMessage, previewCaption, previewCost, previewHint, previewTitle, priceHint, priceLabel,
			pricePrompt, priceTitle, priorityLabel, privateChat, promptTemplate, putText, questIdleText, quitLabel, rangeFormat,
			rankLabel, rateLabel, receivedPrefix, receivedText, refuse, registeringText, registerMenuLabel, rejectLabel, remainingLabel,
			rememberLabel, removeLabel, renameLabel, repeatPasswordLabel, repeatPasswordLabelShort, replaceFormat, reply, requestSuffix,
			requirementMissing, resetLabel, restartNotice, rewardPrefix, rewardUnit, rightLabel, rightText, scoreLabel, secondChoiceLabel,
			secondPanelEmpty, secondPanelTitle, secondsUnit, selectItemLabel, selectLabel, send, sendingText, separatorLabel,
			serverHost, serverLabel, serverName, settingsLabel, shortAccountMessage, skillButtonA, skillConfirmA, skillLabel,
			slotLabel, slotsTitle, soldText, sortLabelA, sortLabelB, specialNote, splitResultText, splitTitle, stageLabel,
			startLabel, statSuffix, statusTitle, stayLabel, stopLabel, storeLabel, stunFormat, submitLabel, successRate, suggestLabel,
			systemSender, takeLabel, takeText, targetXLabel, targetYLabel, taskPrefixKind0, taskPrefixKind1, taskPrefixKind4,
			taskPrefixKind5, taskTextKind2, taskTextKind6, textAccept, textBack, textBonus, textBuyMore, textChatAlert, textChatSound,
			textConfirmBlock, textConfirmBuyPrice, textConfirmChange, textConfirmDisband, textConfirmSellPrice, textConfirmSend,
			textConfirmUnfriend, textEnterCardType, textEnterCardValue, textEnterClanName, textEnterCode, textEnterGiftCode,
			textEnterName, textEnterPassword, textEnterPhone, textEnterSerial, textEnterTime, textInvalidNumber, textLabelFirst,
			textLabelSecond, textMissingItem, textNo, textOff, textOk, textOn, textPhoneRequired, textRemoveAll, textRemoveOne,
			textRename, textSameSlot, textSendItem, textSlotAction, textUnlock, textView, textYes, timeLabel, timeUnit, title,
			titleText, toggleHint, tooFewIngredientsMessage, tooManyIngredientsMessage, totalFeeFormat, totalLabel, tradeFull,
			tradeHint, tradeLabel, tradeRequestText, uncheckLabel, unitLabel, upgradeToLevel, useConfirm, useItemLabel, useLabel,
			useText, valueLabel, verifyConfirmFormat, verifyLabel, verifyTitle, versionLabel, viewInfoLabel, viewLabel, waitHint,
			waitLabel, warningText, websiteLabel, weekUnit, wideLabel, wrongClass, yenUnit, yesLabel, yesText, zonePrefix;

	public static String[] actionLabels, alertLabels, allianceChannel, attackLevels, bagTitles, batchTitles, beltTabs, bonusTitles, buildTitles, buttonLabels,
			buyModeTitles, buyOptions, buyTitle, buyTitles, channelGeneral, channelSystem, channelTeam, channelWhisper, chatOptions,
			chatTitles, cheatCommand, clanChannel, clanMemberLabels, classLabels, classNames, craftHints, detailLabels, difficultyNames,
			dropTitles, durationLabels, effectNames, entryIds, entryLabels, entryNames, evenClassHints, fetchTitles, fireTitles,
			friendOptions, generalChatTitles, gloveTabs, groupChatTitles, guardLabels, helmetTabs, infoPanel, infoTabs, inventoryTitles,
			tooltipLabels, itemOptions, itemTabs, labels, languageNamesA, languageNamesB, listCommand, listItems, mainMenuItems, mainTabs,
			memberMenuLabels, menuLabels, menuOptions, menuTabs, menuTitles, modeTitles, noClassHints, oddClassHints, optionLabels, pageLabels,
			pageTitles, partyOptions, playerCommand, playerMenuLabels, primaryTabs, questHintParts, raceLabels, rankTypes,
			registerConfirmParts, ringTabs, sellOptions, sellTitle, serverChatTitles, shieldTabs, shopTabs, shopTitles, slotMTitles, slotNames,
			slotNTitles, slotOTitles, slotTitles, stageNames, statLabels, statNames, subMenuTabs, submitTitles, subTabs, tabLabels,
			tabNames, tabTitles, teamChatTitles, tertiaryTabs, tierNames, tips, tipTexts, titleCommand, titles, topUpValues, tradeTabs,
			typeLabels, upgradeHints, upgradeIntro, upgradeResultTexts, upgradeTitles, worldChannel;

	public static String[][] menuOptionTable, rowLabels, scrollOptions, slotHints, slotLabels, subclassLabels;

	static {
		load();
	}

	/** Puts arg where pattern has "#". */
	public static String format(String pattern, String arg) {
		int i = pattern.indexOf('#');
		return i < 0 ? pattern + " " + arg : pattern.substring(0, i) + arg + pattern.substring(i + 1);
	}

	public static String formatText(String pattern, String arg) {
		return format(pattern, arg);
	}

	private static String[] a(String... s) {
		return s;
	}

	public static void load() {
		boolean vi = language != 1;
		standardMode = language;
		// Home screen, login and registration
		aboutLabel = vi ? "Giới thiệu" : "About";
		accountLabel = vi ? "Tài khoản" : "Account";
		accountLabelShort = vi ? "TK" : "Acc";
		accountPrompt = vi ? "Nhập tên tài khoản" : "Enter your account name";
		backLabel = vi ? "Quay lại" : "Back";
		changePasswordConfirmFormat = vi ? "Đổi mật khẩu cho tài khoản #?" : "Change the password of account #?";
		changePasswordLabel = vi ? "Đổi mật khẩu" : "Change password";
		changePasswordTitle = vi ? "Đổi mật khẩu" : "Change password";
		checkLabel = vi ? "Ghi nhớ" : "Remember";
		uncheckLabel = vi ? "Bỏ ghi nhớ" : "Forget";
		codeLabel = vi ? "Mã" : "Code";
		emptyAccountMessage = vi ? "Chưa nhập tài khoản" : "Please enter an account name";
		emptyCodeMessage = vi ? "Chưa nhập mã" : "Please enter the code";
		emptyPasswordMessage = vi ? "Chưa nhập mật khẩu" : "Please enter a password";
		emptyRepeatMessage = vi ? "Chưa nhập lại mật khẩu" : "Please repeat the password";
		exitConfirmText = vi ? "Bạn muốn thoát trò chơi?" : "Quit the game?";
		exitLabel = vi ? "Thoát" : "Exit";
		highGraphicLabel = vi ? "Đồ họa cao" : "High graphics";
		lowGraphicLabel = vi ? "Đồ họa thấp" : "Low graphics";
		invalidAccountMessage = vi ? "Tài khoản chỉ gồm chữ và số" : "Account names use letters and digits only";
		loggingInText = vi ? "Đang đăng nhập..." : "Logging in...";
		loginLabel = vi ? "Đăng nhập" : "Log in";
		loginLabelShort = vi ? "Vào" : "Login";
		menuLabel = vi ? "Menu" : "Menu";
		networkLabel = vi ? "Mạng" : "Network";
		networkPrompt = vi ? "Chọn kết nối mạng" : "Choose the network";
		newPasswordLabel = vi ? "Mật khẩu mới" : "New password";
		oldPasswordLabel = vi ? "Mật khẩu cũ" : "Old password";
		passwordLabel = vi ? "Mật khẩu" : "Password";
		passwordLabelShort = vi ? "MK" : "Pass";
		passwordMismatchMessage = vi ? "Mật khẩu nhập lại không khớp" : "The passwords do not match";
		pleaseWait = vi ? "Vui lòng chờ..." : "Please wait...";
		pleaseWaitText = vi ? "Vui lòng chờ..." : "Please wait...";
		quitLabel = vi ? "Thoát" : "Quit";
		registerMenuLabel = vi ? "Đăng ký" : "Register";
		registeringText = vi ? "Đang đăng ký..." : "Registering...";
		rememberLabel = vi ? "Nhớ mật khẩu" : "Remember me";
		repeatPasswordLabel = vi ? "Nhập lại mật khẩu" : "Repeat password";
		repeatPasswordLabelShort = vi ? "Nhập lại" : "Repeat";
		restartNotice = vi ? "Hãy khởi động lại trò chơi để áp dụng" : "Restart the game to apply";
		sendingText = vi ? "Đang gửi..." : "Sending...";
		serverHost = vi ? "Không thể kết nối tới máy chủ" : "Cannot connect to the server";
		serverLabel = vi ? "Máy chủ" : "Server";
		serverName = vi ? "Máy chủ 1" : "Server 1";
		settingsLabel = vi ? "Cài đặt" : "Settings";
		shortAccountMessage = vi ? "Tài khoản quá ngắn" : "The account name is too short";
		verifyConfirmFormat = vi ? "Xác thực tài khoản #?" : "Verify account #?";
		verifyLabel = vi ? "Xác thực" : "Verify";
		verifyTitle = vi ? "Xác thực tài khoản" : "Verify account";
		websiteLabel = vi ? "Trang chủ" : "Website";
		registerConfirmParts = vi ? a("Đăng ký tài khoản", "với mật khẩu đã nhập?") : a("Register the account", "with the password entered?");
		tips = vi ? a("Chạm vào nhân vật khác để xem thông tin.", "Nhặt vật phẩm rơi ra bằng cách đi tới chỗ đó.", "Nâng cấp trang bị ở thợ rèn để mạnh hơn.", "Lập nhóm với bạn bè để đánh quái dễ hơn.") : a("Tap another character to see its details.", "Walk over dropped items to pick them up.", "Upgrade your gear at the smith to grow stronger.", "Team up with friends to fight monsters more easily.");
		// Language menu and start-up
		titleText = vi ? "Chọn" : "Choose";
		keyLabel = vi ? "Chọn" : "Select";
		rightLabel = vi ? "Thoát" : "Exit";
		languageNamesA = a("Tiếng Việt", "English");
		languageNamesB = a("Tiếng Việt", "English");
		// Character creation and selection
		continueLabel = vi ? "Quay lại" : "Back";
		startLabel = vi ? "Bắt đầu" : "Start";
		raceLabels = vi ? a("Tên", "Giới tính", "Trang phục") : a("Name", "Gender", "Outfit");
		classLabels = vi ? a("Nam", "Nữ") : a("Male", "Female");
		subclassLabels = vi ? new String[][] {a("Kiểu 1", "Kiểu 2", "Kiểu 3", "Kiểu 4"), a("Kiểu 1", "Kiểu 2", "Kiểu 3", "Kiểu 4")} : new String[][] {a("Style 1", "Style 2", "Style 3", "Style 4"), a("Style 1", "Style 2", "Style 3", "Style 4")};
		// Common buttons
		accept = vi ? "Đồng ý" : "Accept";
		acceptLabel = vi ? "Đồng ý" : "Accept";
		agree = vi ? "Mua" : "Buy";
		back = vi ? "Xóa" : "Delete";
		backText = vi ? "Quay lại" : "Back";
		cancel = vi ? "Hủy" : "Cancel";
		cancelLabel = vi ? "Hủy" : "Cancel";
		close = vi ? "Đóng" : "Close";
		closeLabel = vi ? "Đóng" : "Close";
		confirmLabel = vi ? "Xác nhận" : "Confirm";
		confirmText = vi ? "Xác nhận" : "Confirm";
		confirmInputLabel = vi ? "Xác nhận" : "Confirm";
		declineLabel = vi ? "Mua 1" : "Buy 1";
		dialogButtonLabel = vi ? "Đóng" : "Close";
		doneLabel = vi ? "Xong" : "Done";
		doneText = vi ? "Xong" : "Done";
		executeLabel = vi ? "Thực hiện" : "Go";
		labelBack = vi ? "Quay lại" : "Back";
		labelClose = vi ? "Đóng" : "Close";
		labelOk = vi ? "OK" : "OK";
		next = vi ? "Tiếp" : "Next";
		noLabel = vi ? "Không" : "No";
		ok = vi ? "OK" : "OK";
		okLabel = vi ? "OK" : "OK";
		okText = vi ? "OK" : "OK";
		refuse = vi ? "Mua 1" : "Buy 1";
		rejectLabel = vi ? "Từ chối" : "Reject";
		selectLabel = vi ? "Chọn" : "Select";
		send = vi ? "Gửi" : "Send";
		submitLabel = vi ? "Gửi" : "Submit";
		textAccept = vi ? "Đồng ý" : "Accept";
		textBack = vi ? "Quay lại" : "Back";
		textNo = vi ? "Không" : "No";
		textOk = vi ? "OK" : "OK";
		textYes = vi ? "Có" : "Yes";
		yesLabel = vi ? "Có" : "Yes";
		yesText = vi ? "Hủy" : "Cancel";
		useLabel = vi ? "Dùng" : "Use";
		useText = vi ? "Chọn" : "Select";
		optionsText = vi ? "Tùy chọn" : "Options";
		more = vi ? "Thêm" : "More";
		on = vi ? "Bật" : "On";
		off = vi ? "Tắt" : "Off";
		onLabel = vi ? "Bật" : "On";
		offLabel = vi ? "Tắt" : "Off";
		textOn = vi ? "bật" : "on";
		textOff = vi ? "tắt" : "off";
		wideLabel = vi ? "Menu" : "Menu";
		labelBlank = vi ? "Đặt tên" : "Name";
		labelNone = vi ? "OK" : "OK";
		labelMenu = vi ? "Đóng" : "Close";
		labelFirst = vi ? "Dùng" : "Use";
		labelSecond = vi ? "Phần thưởng" : "Rewards";
		labelThird = vi ? "Tách" : "Split";
		labelFourth = vi ? "Chi tiết" : "Details";
		labelSixth = vi ? "Menu" : "Menu";
		labelSeventh = vi ? "Bang hội" : "Clan";
		labelEighth = vi ? "Lấy lại" : "Take back";
		labelNinth = vi ? "Xu" : "Coins";
		labelTenth = vi ? "Chưa đủ cấp để dùng kỹ năng này" : "Your level is too low for this skill";
		labelEleventh = vi ? "Cần trang bị vũ khí" : "You need a weapon";
		labelTwelfth = vi ? "Chưa học kỹ năng này" : "You have not learned this skill";
		labelTexts = vi ? "Bán" : "Sell";
		labelIdle = vi ? "Rảnh" : "Idle";
		labelBusy = vi ? "Bận" : "Busy";
		// Dialogs and notices
		alreadyOwnedText = vi ? "Bình thuốc cao hơn cấp của bạn" : "Your potions are above your level";
		amountHint = vi ? "Mệnh giá" : "Card value";
		amountLabel = vi ? "Số lượng" : "Amount";
		amountPrompt = vi ? "Báo lỗi thẻ nạp (1/2)" : "Card problem (1/2)";
		amountTitle = vi ? "Loại thẻ" : "Card type";
		bagFull = vi ? "Hành trang đã đầy" : "Your bag is full";
		cannotDiscard = vi ? "Không thể vứt vật phẩm này" : "This item cannot be dropped";
		cannotHoldMsg = vi ? "Không thể mang thêm" : "You cannot carry more";
		cannotUpgrade = vi ? "Vật phẩm chưa được nâng cấp" : "This item is not upgraded";
		cannotUseMsg = vi ? "Không thể dùng vật phẩm này" : "This item cannot be used";
		confirmAmount = vi ? "Xác nhận số lượng?" : "Confirm the amount?";
		confirmBody = vi ? "Đóng" : "Close";
		confirmPrompt = vi ? "Bạn chắc chắn chứ?" : "Are you sure?";
		confirmQuestion = vi ? "Đăng xuất khỏi trò chơi?" : "Log out of the game?";
		confirmRequest = vi ? "Nhập số tiền" : "Enter the amount";
		confirmSlotAction = vi ? "Tách vật phẩm này?" : "Separate this item?";
		confirmSubmitMessage = vi ? "Bán các vật phẩm đã chọn?" : "Sell the selected items?";
		confirmTitle = vi ? "Không thể bán trang bị đã nâng cấp" : "Upgraded gear cannot be sold";
		defaultMessage = vi ? "Thông báo" : "Notice";
		dialogText = vi ? "Không có nội dung" : "Nothing to show";
		dialogTitle = vi ? "Nhập số" : "Enter a number";
		enterAmount = vi ? "Hãy nhập số lượng" : "Please enter an amount";
		forbiddenItemMessage = vi ? "Không thể bán vật phẩm này" : "This item cannot be sold";
		fullMessage = vi ? "Hãy mở khóa bảo vệ trước" : "Unlock the security lock first";
		fullStorageMsg = vi ? "Các ô đã đầy" : "All slots are full";
		highCostConfirm = vi ? "Chi phí cao, tiếp tục?" : "This costs a lot. Continue?";
		inactiveConfirm = vi ? "Nâng cấp sẽ khóa vật phẩm này. Tiếp tục?" : "Upgrading locks this item. Go on?";
		insufficientGoldMsg = vi ? "Không thể đặt vật phẩm này vào" : "This item cannot go here";
		invalidComboMessage = vi ? "Công thức ghép không đúng" : "These items do not combine";
		invalidSkillPoints = vi ? "Không đủ điểm kỹ năng" : "Not enough skill points";
		invalidStatPoints = vi ? "Không đủ điểm tiềm năng" : "Not enough stat points";
		itemActionPrompt = vi ? "Nhập số lượng muốn mua" : "Enter how many to buy";
		itemLocked = vi ? "Vật phẩm đang bị khóa" : "This item is locked";
		itemMenuTitle = vi ? "Bán vật phẩm này?" : "Sell this item?";
		levelTooLow = vi ? "Không đủ cấp độ hoặc tiền" : "Your level or money is too low";
		levelTooLowMessage = vi ? "Không đủ tiền trả phí" : "Not enough money for the fee";
		messageTitle = vi ? "Tin nhắn" : "Message";
		multipleBottlesMessage = vi ? "Chỉ được đặt một bình" : "Only one bottle may be used";
		nameConfirm = vi ? "Xóa tên này?" : "Delete this name?";
		needAmmoText = vi ? "Cần trang bị vũ khí" : "You need a weapon";
		needItem16Text = vi ? "Hết bình sinh lực" : "Out of HP potions";
		needItem17Text = vi ? "Hết bình nội lực" : "Out of MP potions";
		notEnoughCoins = vi ? "Không đủ xu" : "Not enough coins";
		notEnoughItems = vi ? "Không đủ vật phẩm" : "Not enough items";
		notEnoughItemsMessage = vi ? "Không đủ vật phẩm" : "Not enough items";
		notEnoughQuantity = vi ? "Không đủ số lượng" : "Not enough quantity";
		notEnoughYen = vi ? "Không đủ yên" : "Not enough yen";
		noticeTitle = vi ? "Thông báo" : "Notice";
		popupMessage = vi ? "Chào mừng!" : "Welcome!";
		promptTemplate = vi ? "# muốn mời bạn. Đồng ý?" : "# invites you. Accept?";
		requirementMissing = vi ? "Không đủ yên" : "Not enough yen";
		statusTitle = vi ? "Trạng thái" : "Status";
		textConfirmBlock = vi ? "Chặn người này?" : "Block this player?";
		textConfirmBuyPrice = vi ? "Mua với giá # xu?" : "Buy for # coins?";
		textConfirmChange = vi ? "Bật khóa bảo vệ?" : "Turn the lock on?";
		textConfirmDisband = vi ? "Ghép các vật phẩm này?" : "Combine these items?";
		textConfirmSellPrice = vi ? "Bán với giá # xu?" : "Sell for # coins?";
		textConfirmSend = vi ? "Gửi lời mời?" : "Send the invitation?";
		textConfirmUnfriend = vi ? "Xóa khỏi danh sách bạn?" : "Remove from friends?";
		textEnterCardType = vi ? "Chưa nhập loại thẻ" : "Enter the card type";
		textEnterCardValue = vi ? "Chưa nhập mệnh giá" : "Enter the card value";
		textEnterClanName = vi ? "Nhập tên bang hội" : "Enter a clan name";
		textEnterCode = vi ? "Nhập mã" : "Enter the code";
		textEnterGiftCode = vi ? "Nhập mã quà tặng" : "Enter a gift code";
		textEnterName = vi ? "Nhập tên mới" : "Enter a new name";
		textEnterPassword = vi ? "Nhập mật khẩu khóa" : "Enter the lock password";
		textEnterPhone = vi ? "Nhập số điện thoại" : "Enter a phone number";
		textEnterSerial = vi ? "Chưa nhập số seri" : "Enter the serial number";
		textEnterTime = vi ? "Chưa nhập thời gian nạp" : "Enter the top-up time";
		textInvalidNumber = vi ? "Số không hợp lệ" : "Invalid number";
		textLabelFirst = vi ? "Mật khẩu cũ" : "Old password";
		textLabelSecond = vi ? "Mật khẩu mới" : "New password";
		textMissingItem = vi ? "Thiếu vật phẩm" : "An item is missing";
		textPhoneRequired = vi ? "Chưa nhập số điện thoại" : "Please enter a phone number";
		textSameSlot = vi ? "Đã ở ô này" : "Already in this slot";
		tooFewIngredientsMessage = vi ? "Chưa đủ nguyên liệu" : "Too few ingredients";
		tooManyIngredientsMessage = vi ? "Quá nhiều nguyên liệu" : "Too many ingredients";
		tradeFull = vi ? "Ô giao dịch đã đầy" : "The trade is full";
		useConfirm = vi ? "Dùng vật phẩm này?" : "Use this item?";
		warningText = vi ? "Hãy mở khóa bảo vệ trước" : "Unlock the security lock first";
		wrongClass = vi ? "Không đúng hệ phái" : "Wrong class";
		emptyName = vi ? "Chưa nhập tên" : "Please enter a name";
		// Chat
		alertSetting = vi ? "Cảnh báo: " : "Alerts: ";
		chatLabel = vi ? "Trò chuyện" : "Chat";
		closeAllLabel = vi ? "Hỗ trợ" : "Support";
		join = vi ? "Đóng kênh" : "Close channel";
		newChatLabel = vi ? "Cài đặt chat" : "Chat settings";
		newMessageSetting = vi ? "Âm tin nhắn: " : "Message sound: ";
		privateChat = vi ? "Chat riêng" : "Private chat";
		reply = vi ? "Trả lời" : "Reply";
		systemSender = vi ? "Hệ thống" : "System";
		textChatAlert = vi ? "Cảnh báo chat: " : "Chat alerts: ";
		textChatSound = vi ? "Âm thanh chat: " : "Chat sound: ";
		emptyListMessage = vi ? "Bạn chưa có nhóm" : "You are not in a party";
		noTitleMessage = vi ? "Bạn chưa có bang hội" : "You are not in a clan";
		// The four standing channels by kind: 0 map chat, 1 clan, 3 world (and system notices), 4 party.
		// A message lands in the channel its reader names, and the chat box's title for a channel picks
		// the sender in MenuScreen.onMessage, so each kind's channel, title and command are one string.
		channelGeneral = vi ? a("Chung", "Kênh chung của mọi người") : a("General", "Everyone's channel");
		channelSystem = vi ? a("Nhóm", "Kênh của nhóm bạn") : a("Party", "Your party's channel");
		channelTeam = vi ? a("Thế giới", "Kênh của cả máy chủ", "Mọi người chơi đều thấy", "Tin hệ thống cũng ở đây") : a("World", "The whole server's channel", "Every player sees it", "System notices come here too");
		channelWhisper = vi ? a("Bang", "Kênh của bang") : a("Clan", "Your clan's channel");
		chatTitles = a(channelGeneral[0]);
		worldChannel = a(channelTeam[0]);
		clanChannel = a(channelWhisper[0]);
		allianceChannel = a(channelSystem[0]);
		generalChatTitles = chatTitles;
		groupChatTitles = worldChannel;
		teamChatTitles = clanChannel;
		serverChatTitles = allianceChannel;
		tipTexts = chatTitles;
		chatOptions = vi ? a("Xem", "Kết bạn", "Mời nhóm", "Giao dịch", "Thách đấu", "Theo", "Chặn", "Chat riêng") : a("View", "Add friend", "Invite", "Trade", "Duel", "Follow", "Block", "Chat");
		playerMenuLabels = chatOptions;
		cheatCommand = chatTitles;
		listCommand = allianceChannel;
		playerCommand = worldChannel;
		titleCommand = clanChannel;
		// Requests from other players
		challengeRequestText = vi ? "muốn thách đấu với bạn" : "challenges you to a duel";
		challengeText = vi ? " đã thách đấu" : " has challenged you";
		duelDrawText = vi ? "Trận đấu với # hòa" : "The duel with # is a draw";
		duelLoseText = vi ? "Bạn thua # trong trận đấu" : "You lost the duel with #";
		duelWinText = vi ? "Bạn thắng # trong trận đấu" : "You won the duel with #";
		groupInviteText = vi ? "mời bạn vào nhóm" : "invites you to a party";
		inviteRequestText = vi ? "mời bạn vào nhóm" : "invites you to a party";
		inviteSuffix = vi ? "muốn kết bạn" : "wants to be friends";
		inviteText = vi ? "mời bạn vào bang" : "invites you to a clan";
		inviteWithNamePattern = vi ? "vào bang #?" : "to clan #?";
		joinRequestText = vi ? "xin vào nhóm" : "asks to join the party";
		requestSuffix = vi ? "muốn đến chỗ bạn" : "asks to come to you";
		tradeRequestText = vi ? "muốn giao dịch" : "wants to trade";
		becameLeader = vi ? " trở thành trưởng nhóm" : " is the party leader now";
		partyDisbanded = vi ? "Nhóm đã giải tán" : "The party has disbanded";
		partyLabel = vi ? "Nhóm:" : "Party:";
		// Player, friend, party and clan menus
		acceptRequestLabel = vi ? "Đồng ý" : "Accept";
		declineRequestLabel = vi ? "Từ chối" : "Decline";
		addLabel = vi ? "Xuống" : "Down";
		removeLabel = vi ? "Xóa" : "Remove";
		attackLabel = vi ? "Chat riêng" : "Chat";
		guardLabel = vi ? "Kết bạn" : "Add friend";
		skillLabel = vi ? "Mời bang" : "Clan invite";
		clanDemoteLabel = vi ? "Xóa bạn" : "Unfriend";
		clanExpelLabel = vi ? "Chặn" : "Block";
		clanInviteLabel = vi ? "Mời bang" : "Clan invite";
		clanPromoteLabel = vi ? "Tìm" : "Search";
		partyInviteLabel = vi ? "Kết bạn" : "Add friend";
		renameLabel = vi ? "Chat riêng" : "Chat";
		viewInfoLabel = vi ? "Sắp xếp" : "Sort";
		listOptionLabel = vi ? "Tháo ra" : "Take off";
		firstChoiceLabel = vi ? "Cộng 1 điểm" : "Add 1 point";
		secondChoiceLabel = vi ? "Cộng nhiều điểm" : "Add points";
		optionFirstLabel = vi ? "Theo tên" : "By name";
		optionSecondLabel = vi ? "Theo cấp" : "By level";
		optionThirdLabel = vi ? "Theo trạng thái" : "By status";
		optionOne = vi ? "Danh sách" : "List";
		optionTwo = vi ? "Tự nhận" : "Auto accept";
		optionThree = vi ? "Không tự nhận" : "Manual accept";
		textRemoveAll = vi ? "Xóa tất cả" : "Remove all";
		textRemoveOne = vi ? "Xóa" : "Remove";
		textSendItem = vi ? "Mời bang" : "Clan invite";
		actionLabels = vi ? a("Xem", "Kết bạn", "Mời nhóm") : a("View", "Add friend", "Invite");
		friendOptions = actionLabels;
		guardLabels = actionLabels;
		memberMenuLabels = vi ? a("Đồng ý", "Từ chối", "Mời nhóm") : a("Accept", "Decline", "Invite");
		clanMemberLabels = vi ? a("Thành viên", "Mời", "Thăng chức", "Giáng chức", "Đuổi", "Rời bang", "Xem", "Xóa") : a("Members", "Invite", "Promote", "Demote", "Expel", "Leave", "View", "Remove");
		entryLabels = vi ? a("Xem", "Xóa bạn", "Chặn") : a("View", "Unfriend", "Block");
		pageLabels = vi ? a("Ô nhanh", "Phím tắt") : a("Quick slot", "Hot key");
		partyOptions = vi ? a("Hòa bình", "Chiến đấu", "Chiến đấu", "Đánh tất cả") : a("Peaceful", "Fight", "Fight", "Attack all");
		rankTypes = vi ? a("Xếp hạng", "Cấp độ", "Trang sau", "Trang trước") : a("Ranking", "Level", "Next page", "Previous page");
		// In-game menu
		mainMenuItems = vi ? a("Bang hội", "Nhân vật", "Quay lại", "Menu", "Rời đi", "", "Chức năng", "Nhiệm vụ", "Hành trang", "Kỹ năng", "Bạn bè", "Nhóm", "Thư", "Bản đồ", "Cửa hàng", "Xếp hạng", "Đăng xuất", "Chơi lại", "Trò chuyện") : a("Clan", "Character", "Back", "Menu", "Leave", "", "Functions", "Quests", "Bag", "Skills", "Friends", "Party", "Mail", "Map", "Shop", "Ranking", "Log out", "Restart", "Chat");
		menuOptions = vi ? a("Tiếp tục", "Đặt lại phím kỹ năng", "Đặt lại phím phân thân") : a("Resume", "Reset skill keys", "Reset clone keys");
		infoTabs = vi ? a("Hành trang", "Kỹ năng", "Tiềm năng", "Thông tin", "Trang bị", "Thú cưỡi") : a("Bag", "Skills", "Points", "Info", "Gear", "Mount");
		itemOptions = vi ? a("Chế độ PK", "Bạn bè", "Kẻ thù", "Hiển thị", "", "", "Khóa bảo vệ", "Tự động") : a("PK mode", "Friends", "Enemies", "Display", "", "", "Security lock", "Auto play");
		detailLabels = vi ? a("Giáp: ", "Nhanh nhẹn: ", "Hồi chiêu: ", "Tầm đánh: ", "Âm thanh", "Né tránh: ", "Trí lực: ", "Cấp: ", "Tấn công phép: ", "Tấn công xa: ", "Sức mạnh: ", "Thể lực: ", "May mắn: ", "Vàng: ", "Hạ gục: ", "Danh hiệu: ", "Điểm: ", "Trí tuệ: ", "Bị hạ: ", "Hạng: ") : a("Armour: ", "Agility: ", "Cooldown: ", "Range: ", "Sound", "Dodge: ", "Intellect: ", "Level: ", "Magic attack: ", "Ranged attack: ", "Strength: ", "Stamina: ", "Luck: ", "Gold: ", "Kills: ", "Title: ", "Score: ", "Wisdom: ", "Deaths: ", "Rank: ");
		statLabels = vi ? a("Tên: ", "Vai trò: ", "Cấp: ", "Lớp: ", "Hệ phái: ", "Sinh lực: ", "Nội lực: ", "Tốc độ: ", "Sát thương: ", "Vũ khí: ", "Khiên: ", "Mũ: ", "Nội lực: ", "Tải tối đa: ", "Đang mang: ", "Giới hạn: ", "Điểm A: ", "Điểm B: ", "Điểm C: ") : a("Name: ", "Role: ", "Level: ", "Class: ", "School: ", "HP: ", "MP: ", "Speed: ", "Damage: ", "Weapon: ", "Shield: ", "Helmet: ", "MP: ", "Max load: ", "Carrying: ", "Limit: ", "Points A: ", "Points B: ", "Points C: ");
		statSuffix = vi ? " điểm" : " pts";
		statNames = vi ? a("Tự hồi máu", "Tự hồi nội lực", "Tự đánh", "Tự nhặt đồ", "Tự dùng chiêu", "Giữ vị trí", "Đánh trùm", "Tự chạy trốn") : a("Auto heal", "Auto mana", "Auto attack", "Auto pick up", "Auto skill", "Hold position", "Fight bosses", "Auto flee");
		menuLabels = vi ? a("Giao dịch", "Mời vào nhóm", "Thách đấu", "Tổ đội", "Kết bạn", "Kết bạn", "Chặn", "Chat riêng", "Xem", "Xin vào bang", "Lọc loại", "Mục tiêu") : a("Trade", "Party invite", "Duel", "Team", "Add friend", "Add friend", "Block", "Chat", "View", "Join clan", "Filter", "Target");
		menuTitles = vi ? a("", "", "", "", "", "", "Kênh chat") : a("", "", "", "", "", "", "Chat channels");
		attackLevels = vi ? a("Cấp 1", "Cấp 10", "Cấp 20", "Cấp 30", "Cấp 40", "Cấp 50", "Cấp 60", "Cấp 70") : a("Level 1", "Level 10", "Level 20", "Level 30", "Level 40", "Level 50", "Level 60", "Level 70");
		optionLabels = vi ? a("Lọc", "Thế giới", "Bang hội", "Nhóm", "Lập bang", "Thông tin bang", "", "", "Danh sách bang") : a("Filter", "World", "Clan", "Party", "Found a clan", "Clan info", "", "", "Clan list");
		tabLabels = vi ? a("Tùy chọn", "Tùy chọn", "Tùy chọn", "Thông tin", "Tùy chọn", "Thú cưỡi") : a("Options", "Options", "Options", "Info", "Options", "Mount");
		tabNames = vi ? a("Thông tin", "Thành viên", "Vật phẩm", "Nhật ký") : a("Info", "Members", "Items", "Log");
		tabTitles = vi ? a("Tổng quan", "Danh sách", "Vật phẩm", "Thông tin", "Trang bị") : a("Overview", "List", "Items", "Info", "Equipment");
		titles = vi ? a("", "", "", "", "", "", "", "Tự động") : a("", "", "", "", "", "", "", "Auto play");
		alertLabels = vi ? a("Tin mới: nhóm, bang", "Tin mới: nhóm", "Tin mới: bang") : a("New: party, clan", "New: party", "New: clan");
		difficultyNames = vi ? a("Dễ", "Thường", "Khó", "Rất khó", "Địa ngục") : a("Easy", "Normal", "Hard", "Very hard", "Hell");
		classNames = vi ? a("Chưa có", "Hệ Kiếm", "Hệ Cung", "Hệ Phép") : a("None", "Sword", "Bow", "Magic");
		labels = vi ? a("tại", ": thưởng", "rơi", "giảm giá", ": mua", "tặng", "sự kiện") : a("at", ": reward", "drops", "discount", ": buy", "gift", "event");
		// Item tabs, panels and slots
		bagTitles = vi ? a("Hành trang", "Rương", "Trang bị") : a("Bag", "Storage", "Gear");
		batchTitles = vi ? a("Ghép", "Hành trang", "Kết quả") : a("Combine", "Bag", "Result");
		beltTabs = vi ? a("Đai", "Hành trang", "Kết quả") : a("Belt", "Bag", "Result");
		bonusTitles = vi ? a("Thưởng", "Chỉ số thêm") : a("Bonus", "Extra stats");
		buildTitles = vi ? a("Giao dịch", "Hành trang", "Kết quả") : a("Trade", "Bag", "Result");
		buyModeTitles = vi ? a("Ghép", "Hành trang", "Kết quả") : a("Combine", "Bag", "Result");
		buyTitles = vi ? a("Dung luyện", "Hành trang", "Kết quả") : a("Fuse", "Bag", "Result");
		dropTitles = vi ? a("Nâng cấp", "Hành trang", "Kết quả") : a("Upgrade", "Bag", "Result");
		fetchTitles = vi ? a("Rương", "Hành trang", "Kết quả") : a("Storage", "Bag", "Result");
		fireTitles = vi ? a("Xu may mắn", "Hành trang", "Kết quả") : a("Lucky coins", "Bag", "Result");
		gloveTabs = vi ? a("Găng", "Hành trang", "Kết quả") : a("Gloves", "Bag", "Result");
		helmetTabs = vi ? a("Mũ", "Hành trang", "Kết quả") : a("Helmet", "Bag", "Result");
		infoPanel = vi ? a("Hành trang", "Chỉ số", "Trang bị") : a("Bag", "Stats", "Gear");
		inventoryTitles = vi ? a("Bán", "Hành trang", "Kết quả") : a("Sell", "Bag", "Result");
		itemTabs = vi ? a("Vật phẩm", "Trang bị", "Khác") : a("Items", "Gear", "Other");
		primaryTabs = vi ? a("Vũ khí", "Hành trang", "Kết quả") : a("Weapon", "Bag", "Result");
		ringTabs = vi ? a("Nhẫn", "Hành trang", "Kết quả") : a("Ring", "Bag", "Result");
		shieldTabs = vi ? a("Khiên", "Hành trang", "Kết quả") : a("Shield", "Bag", "Result");
		tertiaryTabs = vi ? a("Phụ kiện", "Hành trang", "Kết quả") : a("Accessory", "Bag", "Result");
		shopTabs = vi ? a("Vũ khí", "Trang phục", "Vật phẩm") : a("Weapons", "Clothes", "Items");
		shopTitles = shopTabs;
		slotMTitles = vi ? a("Ô khảm", "Hành trang", "Kết quả") : a("Sockets", "Bag", "Result");
		slotNTitles = vi ? a("Ô tách", "Hành trang", "Kết quả") : a("Split", "Bag", "Result");
		slotOTitles = vi ? a("Ô tinh luyện", "Hành trang", "Kết quả") : a("Refine", "Bag", "Result");
		slotTitles = vi ? a("Trang bị", "Ngọc", "Giao dịch", "Rương") : a("Gear", "Gems", "Trade", "Storage");
		submitTitles = vi ? a("Tách", "Hành trang", "Kết quả") : a("Separate", "Bag", "Result");
		upgradeTitles = vi ? a("Gộp đá", "Hành trang", "Kết quả") : a("Merge", "Bag", "Result");
		pageTitles = vi ? a("Trang 1", "Trang 2", "Trang 3") : a("Page 1", "Page 2", "Page 3");
		mainTabs = vi ? a("Tất cả", "Vũ khí", "Trang phục") : a("All", "Weapons", "Clothes");
		subTabs = vi ? a("Thông tin", "Thành viên", "Vật phẩm", "Nhật ký") : a("Info", "Members", "Items", "Log");
		menuTabs = vi ? a("Hành trang", "Rương", "Trang bị") : a("Bag", "Storage", "Gear");
		subMenuTabs = vi ? a("Trang 1", "Trang 2", "Trang 3") : a("Page 1", "Page 2", "Page 3");
		tradeTabs = vi ? a("Vũ khí", "Trang phục", "Vật phẩm") : a("Weapons", "Clothes", "Items");
		listItems = vi ? a("Vật phẩm", "Trang bị", "Khác") : a("Items", "Gear", "Other");
		modeTitles = vi ? a("Bạn bè", "Kẻ thù") : a("Friends", "Enemies");
		buyOptions = vi ? a("Ô 1", "Ô 2", "Ô 3") : a("Slot 1", "Slot 2", "Slot 3");
		sellOptions = vi ? a("Phím 1", "Phím 2", "Phím 3") : a("Key 1", "Key 2", "Key 3");
		slotNames = vi ? a("Ô 1", "Ô 2", "Ô 3", "Ô 4") : a("Slot 1", "Slot 2", "Slot 3", "Slot 4");
		noClassHints = vi ? a("Chọn một ô để xem") : a("Pick a slot to see it");
		oddClassHints = vi ? a("Ô 1 tăng tấn công", "Ô 2 tăng phòng thủ", "Ô 3 tăng sinh lực", "Ô 4 tăng nội lực") : a("Slot 1 adds attack", "Slot 2 adds defence", "Slot 3 adds HP", "Slot 4 adds MP");
		evenClassHints = vi ? a("Ô 1 tăng chí mạng", "Ô 2 tăng né tránh", "Ô 3 tăng tốc độ", "Ô 4 tăng may mắn") : a("Slot 1 adds critical", "Slot 2 adds dodge", "Slot 3 adds speed", "Slot 4 adds luck");
		slotLabels = vi ? new String[][] {a("Mũ"), a("Vũ", "khí"), a("Áo"), a("Găng"), a("Quần"), a("Giày"), a("Nhẫn"), a("Dây", "chuyền"), a("Đai"), a("Ngọc", "bội"), a("Bùa"), a("Khiên"), a("Thú", "cưỡi"), a("Cánh"), a("Mặt", "nạ"), a("Thời", "trang")} : new String[][] {a("Helm"), a("Wea-", "pon"), a("Armor"), a("Glove"), a("Pants"), a("Boots"), a("Ring"), a("Neck-", "lace"), a("Belt"), a("Jade"), a("Charm"), a("Shield"), a("Mount"), a("Wings"), a("Mask"), a("Style")};
		slotHints = new String[24][];
		for (int i = 0; i < 16; i++)
			slotHints[i] = slotLabels[i].length > 1 ? slotLabels[i] : a(slotLabels[i][0], "");
		String[] extra = vi ? a("Kỹ", "năng 1", "Kỹ", "năng 2", "Kỹ", "năng 3", "Kỹ", "năng 4", "Bình", "máu", "Bình", "nội lực", "Kỹ", "năng đặc", "Phím", "tắt") : a("Skill", "1", "Skill", "2", "Skill", "3", "Skill", "4", "HP", "potion", "MP", "potion", "Special", "skill", "Short", "cut");
		for (int i = 0; i < 8; i++)
			slotHints[16 + i] = a(extra[i * 2], extra[i * 2 + 1]);
		tooltipLabels = vi ? a("", "Dành cho hệ Kiếm", "Dành cho hệ Cung", "Dành cho hệ Phép", "Hạn chế 4", "Hạn chế 5", "Hạn chế 6", "Hạn chế 7", "Hạn chế 8", "Hạn chế 9") : a("", "For Sword classes", "For Bow classes", "For Magic classes", "Restriction 4", "Restriction 5", "Restriction 6", "Restriction 7", "Restriction 8", "Restriction 9");
		scrollOptions = vi ? new String[][] {a("Về làng 1"), a("Về làng 2"), a("Về làng 3"), a("Nơi khác", "Khu 1", "Khu 2", "Khu 3"), a("Vứt bỏ")} : new String[][] {a("Village 1"), a("Village 2"), a("Village 3"), a("Elsewhere", "Area 1", "Area 2", "Area 3"), a("Drop")};
		menuOptionTable = vi ? new String[][] {a("Về làng 1"), a("Về làng 2"), a("Về làng 3"), a("Nơi khác", "Khu 1", "Khu 2", "Khu 3")} : new String[][] {a("Village 1"), a("Village 2"), a("Village 3"), a("Elsewhere", "Area 1", "Area 2", "Area 3")};
		rowLabels = vi ? new String[][] {a("Bang chủ", "Chủ bang hội"), a("Phó bang", "Phó bang chủ"), a("Trưởng lão", "Trưởng lão bang hội"), a("Tinh anh", "Thành viên tinh anh")} : new String[][] {a("Leader", "Clan leader"), a("Deputy", "Deputy leader"), a("Elder", "Clan elder"), a("Elite", "Elite member")};
		// Item details, shop and trade
		activeText = vi ? "Đã khóa" : "Locked";
		inactiveText = vi ? "Chưa khóa" : "Not locked";
		arrowText = vi ? ">" : ">";
		bagText = vi ? "Tùy chọn" : "Options";
		bagUpdatedText = vi ? "Hành trang đã cập nhật" : "Bag updated";
		bagExpandedPrefix = vi ? "Hành trang đã mở rộng thành" : "Your bag now has";
		bagExpandedSuffix = vi ? "ô" : "slots";
		boxStoredText = vi ? "Đã cất vào rương:" : "Stored:";
		boxPrefixText = vi ? "Dùng" : "Use";
		boxJoinText = vi ? "để mở" : "to open";
		buttonLabel = vi ? "OK" : "OK";
		buyHint = vi ? "Nhập số lượng muốn mua" : "Enter how many to buy";
		buyTitle = vi ? a("Mua", "Hành trang", "Kết quả") : a("Buy", "Bag", "Result");
		sellTitle = vi ? a("Cửa hàng", "Hành trang", "Kết quả") : a("Shop", "Bag", "Result");
		chanceLabel = vi ? "(Tỉ lệ: " : "(Chance: ";
		costLabel = vi ? "Phí" : "Cost";
		costText = vi ? "Phí: #" : "Cost: #";
		costUnit = vi ? "vàng" : "gold";
		currency = vi ? "xu" : "coins";
		currencyUnit = vi ? "vàng" : "gold";
		goldLabel = vi ? "Vàng" : "Gold";
		goldUnit = vi ? "xu" : "coins";
		moneyUnit = vi ? "vàng" : "gold";
		yenUnit = vi ? "yên" : "yen";
		expUnit = vi ? "kinh nghiệm" : "experience";
		rewardUnit = vi ? "xu" : "coins";
		unitLabel = vi ? "cái" : "pcs";
		damageFormat = vi ? "Giá: # xu" : "Price: # coins";
		freezeFormat = vi ? "Đóng băng: # giây" : "Freeze: # s";
		hpFormat = vi ? "Sinh lực: #" : "HP: #";
		rangeFormat = vi ? "Tầm: #" : "Range: #";
		stunFormat = vi ? "Giá trị: #" : "Value: #";
		goldFeeFormat = vi ? "Phí: # xu" : "Fee: # coins";
		totalFeeFormat = vi ? "Tổng phí: #" : "Total fee: #";
		extraCostText = vi ? "Phí thêm: # yên" : "Extra cost: # yen";
		indexFormat = vi ? "Tiếp theo: cấp #" : "Next: level #";
		replaceFormat = vi ? "Hiện tại: cấp #" : "Now: level #";
		damageLabel = vi ? "sát thương" : "damage";
		defenseLabel = vi ? "phòng thủ" : "defence";
		suggestLabel = vi ? "tin nhắn mới" : "new messages";
		defaultNote = vi ? "Có thể nâng cấp" : "Can be upgraded";
		notUpgradedNote = vi ? "Chưa nâng cấp" : "Not upgraded";
		specialNote = vi ? "Vật phẩm đặc biệt" : "Special item";
		defaultTitle = vi ? "Chưa có" : "None";
		emptyBuyText = vi ? "Chưa có bạn bè" : "No friends yet";
		emptySellText = vi ? "Không có kẻ thù" : "No enemies";
		emptyShopText = vi ? "Cửa hàng trống" : "The shop is empty";
		emptyList = vi ? "Danh sách trống" : "The list is empty";
		emptyListCommandText = vi ? "Tùy chọn" : "Options";
		emptyListText = vi ? "Không có dữ liệu" : "No entries";
		emptyMessage = vi ? "Không có gì" : "Nothing here";
		emptyMonsters = vi ? "Không có quái vật" : "No monsters";
		emptyText = vi ? "Trống" : "Empty";
		equipLabel = vi ? "Trang bị: " : "Equipped: ";
		equipTitle = vi ? "Trang bị" : "Gear";
		equippedText = vi ? "Đã đạt cấp tối đa" : "At its highest level";
		expiringSoon = vi ? "Sắp" : "Expiring";
		expiringSoonHint = vi ? "hết hạn" : "soon";
		remainingLabel = vi ? "Còn lại" : "Left";
		noExpiryText = vi ? "Vĩnh viễn" : "Permanent";
		monthUnit = vi ? "tháng" : "months";
		weekUnit = vi ? "tuần" : "weeks";
		dayUnit = vi ? "ngày" : "days";
		hourUnit = vi ? "giờ" : "hours";
		minuteUnit = vi ? "phút" : "minutes";
		secondsUnit = vi ? "giây" : "seconds";
		timeUnit = vi ? "" : "";
		levelUnit = vi ? "điểm" : "pts";
		gradeLabel = vi ? "Phẩm" : "Grade";
		hintCompact = vi ? "Chạm để dùng" : "Tap to use";
		hintFull = vi ? "Chạm vào ô để bật hoặc tắt" : "Tap a row to switch it on or off";
		hintIcon = vi ? "Bao nhiêu điểm?" : "How many points?";
		hintLabel = vi ? "Báo giờ" : "Timer alert";
		historyLabel = vi ? "Đổi mật khẩu khóa" : "Change lock password";
		stopLabel = vi ? "Tắt khóa" : "Unlock";
		infoLabel = vi ? "Thông tin" : "Info";
		itemActionLabel = vi ? "OK" : "OK";
		itemName = vi ? "Vật phẩm" : "Item";
		itemNameLabel = vi ? "Bán" : "Sell";
		itemPrimaryLabel = vi ? "Mua 1" : "Buy 1";
		itemSecondaryLabel = vi ? "Mua nhiều" : "Buy several";
		useItemLabel = vi ? "Bán" : "Sell";
		learnedSkill = vi ? "Đã học kỹ năng" : "Learned skill";
		levelLabel = vi ? "Cấp" : "Level";
		lockedSuffix = vi ? "(khóa)" : "(locked)";
		upgradeToLevel = vi ? "Kết quả: cấp" : "Result: level";
		successRate = vi ? "Tỉ lệ thành công" : "Success rate";
		rateLabel = vi ? "Tỉ lệ" : "Rate";
		noUpgradeHint = vi ? "Vật phẩm không có cấp tinh luyện" : "This item has no refine level";
		msgCannotCombine = vi ? "Không thể ghép" : "Cannot combine";
		msgCannotRefine = vi ? "Không thể tinh luyện" : "Cannot refine";
		msgCannotSplit = vi ? "Không thể tách" : "Cannot split";
		msgFull = vi ? "Đã đầy" : "Full";
		msgMaxUpgrade = vi ? "Đã nâng cấp tối đa" : "Already at the highest level";
		msgNotStone = vi ? "Đây không phải đá" : "That is not a stone";
		msgNotUpgradable = vi ? "Vật phẩm không thể nâng cấp" : "This item cannot be upgraded";
		msgNotUpgradeStone = vi ? "Không phải đá nâng cấp" : "That is not an upgrade stone";
		msgOptionMaxed = vi ? "Chỉ số đã tối đa" : "The option is at its maximum";
		msgSpecialCombine = vi ? "Vật phẩm đặc biệt không thể ghép" : "Special items cannot be combined";
		msgStoneMismatch = vi ? "Các đá không cùng loại" : "The stones do not match";
		msgStoneTooLow = vi ? "Đá cấp quá thấp" : "The stone level is too low";
		msgTooManyStones = vi ? "Quá nhiều đá" : "Too many stones";
		nameLabel = vi ? "Tên" : "Name";
		noDataText = vi ? "Không có dữ liệu" : "No data";
		noItemHint = vi ? "Xem" : "View";
		noItemText = vi ? "Không có vật phẩm" : "No item";
		noItemsText = vi ? "Không có vật phẩm" : "No items";
		noTargetText = vi ? "Không có mục tiêu" : "No target";
		noneLabel = vi ? "Không có" : "None";
		ownedLabel = vi ? "Đang có" : "Owned";
		ownedText = vi ? "Bỏ chọn" : "Release";
		ownerLabel = vi ? "Chủ" : "Owner";
		ownerPrefix = vi ? "Của" : "Owned by";
		ownerSuffix = vi ? "" : "";
		payText = vi ? "Bán" : "Sell";
		previewCaption = vi ? "Giá bán" : "Price";
		previewCost = vi ? "Phí: 5.000 xu" : "Fee: 5,000 coins";
		previewHint = vi ? "Chọn vật phẩm và nhập giá" : "Pick an item and type a price";
		previewTitle = vi ? "Vật phẩm" : "Item";
		priceHint = vi ? "Thời gian nạp" : "Top-up time";
		priceLabel = vi ? "Giá" : "Price";
		pricePrompt = vi ? "Báo lỗi thẻ nạp (2/2)" : "Card problem (2/2)";
		priceTitle = vi ? "Số seri" : "Serial";
		putText = vi ? "Nâng cấp" : "Upgrade";
		receivedPrefix = vi ? "Nhận được" : "Received";
		receivedText = vi ? "Nhận được" : "Received";
		rewardPrefix = vi ? "Nhận được:" : "Received:";
		acceptedPrefix = vi ? "Bạn và" : "You and";
		acceptedSuffix = vi ? "đã là bạn bè" : "are friends now";
		addedPrefix = vi ? "Đã thêm" : "Added";
		addedSuffix = vi ? "vào danh sách bạn" : "to your friends";
		selectItemLabel = vi ? "Chọn vật phẩm" : "Pick item";
		slotLabel = vi ? "Ô" : "Slot";
		slotsTitle = vi ? "Rút thăm" : "Lucky draw";
		soldText = vi ? "Đã bán" : "Sold";
		splitResultText = vi ? "Tách được: " : "Split into: ";
		splitTitle = vi ? "Tách vật phẩm" : "Split item";
		storeLabel = vi ? "Lấy lại" : "Take back";
		takeLabel = vi ? "Lấy" : "Take";
		takeText = vi ? "Dùng" : "Use";
		tradeLabel = vi ? "Tùy chọn" : "Options";
		tradeHint = vi ? "Chờ đối phương xác nhận" : "Waiting for the other player";
		textBonus = vi ? "Rút tiếp" : "Draw again";
		textBuyMore = vi ? "Bán" : "Sell";
		textRename = vi ? "Đổi tên" : "Rename";
		textSlotAction = vi ? "Thực hiện" : "Go";
		textUnlock = vi ? "Mở khóa" : "Unlock";
		textView = vi ? "Xem" : "View";
		addText = vi ? "Chuyển" : "Move";
		toggleHint = vi ? "Đổi" : "Switch";
		valueLabel = vi ? "Giá trị" : "Value";
		versionLabel = vi ? "Phiên bản" : "Version";
		viewLabel = vi ? "Xem" : "View";
		manageLabel = vi ? "Menu" : "Menu";
		applyLabel = vi ? "Gắn" : "Apply";
		effectExpired = vi ? "Hiệu ứng đã hết" : "An effect has worn off";
		oldAmountText = vi ? "1 lần" : "once";
		newAmountText = vi ? "10 lần" : "10 times";
		oldGroupText = vi ? "nhóm" : "party";
		newGroupText = vi ? "bang" : "clan";
		title = vi ? "Chưa có thông tin" : "No information yet";
		gridTitle = vi ? "Bảng" : "Board";
		listTitle = vi ? "Danh sách" : "List";
		firstPanelTitle = vi ? "Tìm nhóm" : "Parties";
		firstPanelEmpty = vi ? "Chưa có nhóm nào" : "No parties";
		secondPanelTitle = vi ? "Nhóm" : "Party";
		secondPanelEmpty = vi ? "Bạn chưa có nhóm" : "You are not in a party";
		footerText = vi ? "Chờ phản hồi..." : "Waiting for a reply...";
		loading = vi ? "Đang tải..." : "Loading...";
		separatorLabel = vi ? "Cấp" : "Level";
		priorityLabel = vi ? "Cấp tối đa" : "Max level";
		modeHint = vi ? "Nhập số lượng" : "Enter the amount";
		pointsLabel = vi ? "Điểm" : "Points";
		scoreLabel = vi ? "Điểm" : "Score";
		stageLabel = vi ? "Giai đoạn" : "Stage";
		bonusLabel = vi ? "Thưởng" : "Bonus";
		timeLabel = vi ? "Thời gian" : "Time";
		totalLabel = vi ? "Tổng" : "Total";
		waitLabel = vi ? "Chờ" : "Wait";
		hpLabel = vi ? "Sinh lực" : "HP";
		mpLabel = vi ? "Nội lực" : "MP";
		rankLabel = vi ? "Hạng" : "Rank";
		coinsLabel = vi ? "Xu" : "Coins";
		yenLabel = vi ? "Yên" : "Yen";
		pauseHint = vi ? "Đang giao dịch" : "Trading";
		waitHint = vi ? "Gộp đá" : "Merging stones";
		nextHint = vi ? "Tách vật phẩm" : "Separating an item";
		distance = vi ? "Khoảng cách" : "Distance";
		targetXLabel = vi ? "Tọa độ X" : "X";
		targetYLabel = vi ? "Tọa độ Y" : "Y";
		actionLabel = vi ? "Hành động" : "Action";
		actionLabelA = vi ? "Tự động: bật" : "Auto: on";
		actionLabelB = vi ? "Tự động: tắt" : "Auto: off";
		actionLabelC = vi ? "Đang di chuyển" : "Moving";
		actionText = vi ? "Chọn" : "Select";
		actionFirstLabel = vi ? "Bán 1" : "Sell 1";
		actionSecondLabel = vi ? "Bán nhiều" : "Sell several";
		actionThirdLabel = vi ? "Bán hết" : "Sell all";
		autoPlayOnText = vi ? "Tự động" : "Auto";
		autoPlayOffText = vi ? "Thủ công" : "Manual";
		groupLabel = vi ? "Bán hết" : "Sell all";
		sortLabelA = vi ? "Cộng 1 điểm" : "Add 1 point";
		sortLabelB = vi ? "Cộng nhiều điểm" : "Add points";
		leftText = vi ? "Trái" : "Left";
		rightText = vi ? "Phải" : "Right";
		leaveLabel = vi ? "Đăng ký số điện thoại" : "Register phone";
		stayLabel = vi ? "Báo lỗi thẻ nạp" : "Card problem";
		resetLabel = vi ? "Đặt lại" : "Reset";
		openLink = vi ? "Mở liên kết" : "Open link";
		skillButtonA = vi ? "Cài đặt chat" : "Chat settings";
		skillConfirmA = vi ? "Hỗ trợ" : "Support";
		matchingEntryCommandText = vi ? "Tùy chọn" : "Options";
		otherEntryCommandText = vi ? "Danh sách" : "List";
		questIdleText = vi ? "Chưa có nhiệm vụ" : "No quest";
		taskPrefixKind0 = vi ? "Tiêu diệt" : "Defeat";
		taskPrefixKind1 = vi ? "Thu thập" : "Collect";
		taskTextKind2 = vi ? "Nói chuyện với người giao nhiệm vụ" : "Talk to the quest giver";
		taskPrefixKind4 = vi ? "Gặp" : "Meet";
		taskPrefixKind5 = vi ? "Giao cho" : "Deliver to";
		taskTextKind6 = vi ? "Hoàn thành thử thách" : "Complete the challenge";
		questHintParts = vi ? a("Hạ ", " ở ", " để hoàn thành", "Không có gợi ý") : a("Defeat ", " in ", " to finish", "No hint");
		outOfRange = vi ? "Mục tiêu ở quá xa" : "The target is too far away";
		monsterEscapedMessage = vi ? "Quái vật đã trốn thoát" : "The monster escaped";
		monsterFreedMessage = vi ? "Quái vật đã được thả" : "The monster was set free";
		zonePrefix = vi ? "Khu" : "Zone";
		// Lists with fixed meanings by index
		buttonLabels = vi ? a("", "", "", "Nhập mã") : a("", "", "", "Enter code");
		craftHints = vi ? a("Đặt nguyên liệu vào ô", "rồi bấm Ghép", "Phí ghép tính bằng vàng") : a("Put ingredients in the slots", "then press Combine", "Combining costs gold");
		durationLabels = vi ? a("Bị động", "Tấn công", "Tăng cường", "Hỗ trợ", "Hồi sinh") : a("Passive", "Attack", "Buff", "Support", "Revive");
		effectNames = vi ? a("Sát thương", "Phòng thủ", "Sinh lực", "Nội lực", "Tốc độ", "Chí mạng", "Choáng", "Đóng băng", "Độc", "Hút máu", "Phản đòn", "Né tránh") : a("Damage", "Defence", "HP", "MP", "Speed", "Critical", "Stun", "Freeze", "Poison", "Life steal", "Reflect", "Dodge");
		stageNames = vi ? a("Cấp 0", "Cấp 1", "Cấp 2", "Cấp 3", "Cấp 4", "Cấp 5", "Cấp 6", "Cấp 7", "Cấp 8", "Cấp 9", "Cấp 10", "Cấp 11", "Cấp 12", "Cấp 13", "Cấp 14", "Cấp 15") : a("Tier 0", "Tier 1", "Tier 2", "Tier 3", "Tier 4", "Tier 5", "Tier 6", "Tier 7", "Tier 8", "Tier 9", "Tier 10", "Tier 11", "Tier 12", "Tier 13", "Tier 14", "Tier 15");
		entryIds = a("1", "2", "3", "4", "5");
		entryNames = vi ? a("Sự kiện 1", "Sự kiện 2", "Sự kiện 3", "Sự kiện 4", "Sự kiện 5") : a("Event 1", "Event 2", "Event 3", "Event 4", "Event 5");
		tierNames = vi ? a("Thường", "Tốt", "Hiếm", "Quý") : a("Common", "Good", "Rare", "Precious");
		topUpValues = a("10000", "20000", "50000", "100000");
		typeLabels = vi ? a("Vũ khí", "Mũ", "Áo", "Găng", "Quần", "Giày", "Nhẫn", "Dây chuyền", "Đai", "Ngọc bội", "Bùa", "Khiên", "Thú cưỡi", "Cánh", "Mặt nạ", "Thời trang") : a("Weapon", "Helmet", "Armour", "Gloves", "Trousers", "Boots", "Ring", "Necklace", "Belt", "Jade", "Charm", "Shield", "Mount", "Wings", "Mask", "Outfit");
		upgradeHints = vi ? a("Chọn vật phẩm ở thẻ Hành trang", "Đá được đặt vào lưới", "Đá càng nhiều tỉ lệ càng cao", "Vật phẩm đã đạt cấp tối đa") : a("Pick items on the Bag tab", "Stones go into the grid", "More stones, better chance", "The item is at its highest level");
		upgradeIntro = vi ? a("Đặt một bình và ít nhất", "ba nguyên liệu vào,", "rồi xác nhận để ghép.") : a("Put a bottle and at least", "three ingredients in,", "then confirm to combine.");
		upgradeResultTexts = vi ? a("Nâng cấp thành công! Cấp ", "Nâng cấp thất bại! Cấp ") : a("Upgrade succeeded! Level ", "Upgrade failed! Level ");
	}

}
