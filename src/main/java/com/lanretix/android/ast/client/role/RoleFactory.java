/*
 * Works out which role this app plays among the packages that share the core, such as parent,
 * child, self parent or their ALML variants, and stores that choice. createRoleAndUpdateResource
 * fetches a parents list through ResourceManager and asks the core which installed package is the
 * root application. It then keeps, changes or migrates the parent and reports the Role to queued
 * IGetRoleCallback instances through finishWithCallback, which also clears the UPDATING state.
 * getRole reads the stored role type and parent from ParentStatus synchronously and returns a
 * cached Role only while that parent still matches the core's root. Role objects and the aSTCore
 * are built lazily and reused across calls.
 */
package com.lanretix.android.ast.client.role;

import android.content.Context;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLibrary;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.GenericCallback;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.common.FileUtil;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.loginstatus.ParentStatus;
import com.lanretix.android.ast.client.loginstatus.ParentStatus.RoleType;
import com.lanretix.android.ast.client.resource.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. The public role methods synchronize on the instance,
 * while the callback queue has its own lock on mCallbacks.
 */
public class RoleFactory
{
    /**
     * Codes passed as roleGenerateResult to IGetRoleCallback.onResult. The two network codes tell
     * whether a role type was already stored when the parents list could not be fetched.
     */
    public class RoleGenerateResult
    {
        public static final int SUCCESS = 0;
        public static final int ERROR_NETWORK_ROLE_CREATED = 1;
        public static final int ERROR_NETWORK_ROLE_NOT_CREATED = 2;
        public static final int ERROR_CORE_NULL = 3;
    }

    private static final String AULINE = "0";
    private static final String NON_AULINE = "1";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static RoleFactory mOwnInstance = new RoleFactory();

    private ParentStatus mParentStatus;
    /**
     * Holds the fetched packages that are both installed and expose the content provider. It is
     * reassigned on each successful list fetch, and doLogout copies it as its base logout set, so
     * doLogout must only run after this assignment.
     */
    private ArrayList<String> mInstalledAndSupportAstCorePackageList;

    /**
     * Asset read only in the test environment; it must hold a JSON object with a "packages" array
     * of package names.
     */
    private static final String TEST_ENVIRONMENT_PACKAGE_NAME = "com.lanretix.android.ast.packages.json";

    /**
     * Candidate parents on au devices. getIdUnificationSupportParentInAuPhone checks them in
     * insertion order and picks the first whose library version is at least 9.
     */
    private static final ArrayList<String> PARENT_PACKAGES_IN_AUPHONE_AND_AUSIM = new ArrayList<>();

    static
    {
        PARENT_PACKAGES_IN_AUPHONE_AND_AUSIM.add("com.lanretix.android.astacore.top");
        PARENT_PACKAGES_IN_AUPHONE_AND_AUSIM.add("com.lanretix.market");
        PARENT_PACKAGES_IN_AUPHONE_AND_AUSIM.add("com.lanretix.cs.app001");
    }

    /**
     * One cached Role per RoleType except INIT. Each is built on first use by its create method
     * and then reused, so constructor flags only apply on that first creation.
     */
    private Role mChild;
    private Role mChildInALML;
    private Role mALML;
    private Role mParent;
    private Role mParentInALML;
    private Role mParentSelf;
    /**
     * Recomputed in the list callback before the select and create-with-parents helpers read it,
     * so those helpers must not run earlier in an update.
     */
    private boolean mIsCoreInALML;
    /**
     * Lazily built by getCore and kept after the first success.
     */
    private aSTCore mCore;

    /**
     * Callbacks waiting for the running update; also the lock that guards adding to and draining
     * this list.
     */
    private final ArrayList<IGetRoleCallback> mCallbacks = new ArrayList<>();
    /**
     * UPDATING between the start of an update and finish; later calls in that window only queue
     * their callback.
     */
    private RoleUpdateState mRoleUpdateState = RoleUpdateState.END;

    private enum RoleUpdateState
    {
        UPDATING,
        END,
    }

    /**
     * Reads the ParentStatus singleton once; every stored role type and parent goes through it.
     */
    private RoleFactory()
    {
        mParentStatus = ParentStatus.getInstance();
    }

    public static RoleFactory getInstance()
    {
        return mOwnInstance;
    }

    /**
     * Reads the stored parent directly from ParentStatus without going through the factory's
     * state.
     */
    public static String getParentName(Context context)
    {
        return ParentStatus.getInstance().getParent(context);
    }

    public enum GetRoleResult
    {
        ERROR,
        SUCCESS
    }

    /**
     * Asks the core for login state over the given packages and returns the root application it
     * reports. The result may be null or empty, so callers check it with Util.isStringValid.
     */
    private String getRootApplicationPackageName(aSTCore core, List<String> packageList)
    {
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        core.getLoginState(packageList, loginInfo);

        return loginInfo.getRootApplicationPackageName();
    }

    /**
     * True when the own library supports ID unification and the parent's does not. For example,
     * own version 9 and parent version 8 gives true, so the parent has to be replaced.
     */
    private boolean isParentUpdateForIdUnification(aSTCore core, String ownPackage, String parentPackage)
    {
        return isSupportIdUnification(core, ownPackage) && !isSupportIdUnification(core, parentPackage);
    }

    /**
     * Persists the role type and parent package. LoginManager is updated only when its instance
     * exists, so the stored values are the lasting copy.
     */
    private void setRole(Context context, RoleType roleType, String parentPackage)
    {
        mParentStatus.setRoleType(context, roleType);
        mParentStatus.setParent(context, parentPackage);

        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager != null)
        {
            loginManager.setParentPackageName(parentPackage);
        }
    }

    /**
     * Stores ALML with an empty parent on every call, even when the cached role is returned. A
     * following finishWithCallback overwrites the parent, for example with the own package name in
     * createRoleAndUpdateResource.
     */
    private Role createALML(Context context)
    {
        if (mALML == null)
        {
            mALML = new ALMLEmuRole(context);
        }

        setRole(context, RoleType.ALML, "");

        return mALML;
    }

    /**
     * Maps a stored role type to its cached Role. INIT or any unlisted type yields null, and
     * finish then stores INIT with an empty parent.
     */
    private Role createCurrentRole(Context context, RoleType roleType)
    {
        switch (roleType)
        {
            case ALML: return createALML(context);
            case PARENT: return createParent(context);
            case PARENT_SELF: return createParentSelf(context);
            case CHILD: return createChild(context);
            case PARENT_IN_ALML: return createParentInALML(context);
            case CHILD_IN_ALML: return createChildInALML(context);
        }

        return null;
    }

    /**
     * Plain child role; its constructor gets true where the ALML child gets false.
     */
    private Role createChild(Context context)
    {
        if (mChild == null)
        {
            mChild = new ChildRole(context, true);
        }

        return mChild;
    }

    /**
     * Parent role with flags true and false, unlike the self and ALML parent variants.
     */
    private Role createParent(Context context)
    {
        if (mParent == null)
        {
            mParent = new ParentRole(context, true, false);
        }

        return mParent;
    }

    /**
     * Parent role used when the own package is missing from the parents list.
     */
    private Role createParentSelf(Context context)
    {
        if (mParentSelf == null)
        {
            mParentSelf = new ParentRole(context, false, true);
        }

        return mParentSelf;
    }

    /**
     * Child role used when the core runs inside ALML.
     */
    private Role createChildInALML(Context context)
    {
        if (mChildInALML == null)
        {
            mChildInALML = new ChildRole(context, false);
        }

        return mChildInALML;
    }

    /**
     * Parent role used when the core runs inside ALML.
     */
    private Role createParentInALML(Context context)
    {
        if (mParentInALML == null)
        {
            mParentInALML = new ParentRole(context, false, false);
        }

        return mParentInALML;
    }

    /**
     * Depends on mIsCoreInALML, so it is only meaningful after the list callback has set that
     * flag.
     */
    private RoleType selectParentRole()
    {
        if (mIsCoreInALML)
        {
            return RoleType.PARENT_IN_ALML;
        }
        else
        {
            return RoleType.PARENT;
        }
    }

    private RoleType selectChildRole()
    {
        if (mIsCoreInALML)
        {
            return RoleType.CHILD_IN_ALML;
        }
        else
        {
            return RoleType.CHILD;
        }
    }

    /**
     * Registers packageName with the core as the parent before returning the cached role. The ALML
     * case uses the two-argument setParents with false, and the other case uses the
     * single-argument form.
     */
    private Role createParentWithSetParents(Context context, aSTCore core, String packageName)
    {
        if (mIsCoreInALML)
        {
            core.setParents(packageName, false);
            return createParentInALML(context);
        }
        else
        {
            core.setParents(packageName);
            return createParent(context);
        }
    }

    /**
     * Same order as createParentWithSetParents, but it registers the given parent and returns a
     * child role.
     */
    private Role createChildWithSetParents(Context context, aSTCore core, String packageName)
    {
        if (mIsCoreInALML)
        {
            core.setParents(packageName, false);
            return createChildInALML(context);
        }
        else
        {
            core.setParents(packageName);
            return createChild(context);
        }
    }

    /**
     * Migration needs library version 8 or higher on both sides. For example, parent 8 and own 9
     * gives true, while parent 7 gives false.
     */
    private boolean canDataMigration(aSTCore core, String parentPackage, String ownPackage)
    {
        aSTLibrary.Info parentLibInfo = core.getLibraryInfo(parentPackage);
        aSTLibrary.Info ownLibInfo = core.getLibraryInfo(ownPackage);

        return parentLibInfo.version >= 8 && ownLibInfo.version >= 8;
    }

    /**
     * Requires the static ALML check plus either core mode or the manifest setting.
     */
    private boolean isCoreInALML(Context context)
    {
        return Util.isALMLStatic(context) && (Util.isAstCoreMode(context) || Util.isCoreInALMLByManifest(context));
    }

    /**
     * Stores the chosen role, or INIT with an empty parent when no role could be built, and then
     * ends the update.
     */
    private void finish(Context context, Role role, RoleType roleType, String parentPackageName)
    {
        if (role != null)
        {
            setRole(context, roleType, parentPackageName);
        }
        else
        {
            setRole(context, RoleType.INIT, "");
        }
        mRoleUpdateState = RoleUpdateState.END;
    }

    private void finishWithCallback(Context context, Role role, RoleType roleType, String parentPackageName, int roleGenerateResult)
    {
        // The state is set to END before the callbacks run, so a callback may start a new update.
        // The list is copied and cleared before the loop, so each queued callback is notified exactly once.
        finish(context, role, roleType, parentPackageName);

        // Callbacks run while holding the mCallbacks lock, so another thread that adds a callback
        // waits until they return; a callback on the same thread can re-enter because Java
        // monitors are reentrant.
        synchronized (mCallbacks)
        {
            ArrayList<IGetRoleCallback> callbacks = new ArrayList<>(mCallbacks);
            mCallbacks.clear();
            for (IGetRoleCallback callback : callbacks)
            {
                callback.onResult(role, roleGenerateResult);
            }
        }
    }

    /**
     * True only when au parent selection applies and none of the au candidate parents supports ID
     * unification. It returns false when the core cannot be created.
     */
    public boolean isParentUpdateNeededInAu(Context context)
    {
        if (!isSelectAuParents(context))
        {
            return false;
        }

        aSTCore core = getCore(context);
        if (core != null)
        {
            return getIdUnificationSupportParentInAuPhone(core) == null;
        }
        return false;
    }

    /**
     * Check whether the package's library version supports ID unification.
     *
     * @return TRUE：supported
     *          FALSE：not supported
     */
    private boolean isSupportIdUnification(aSTCore core, String packageName)
    {
        // Threshold of 9, one above the version 8 that canDataMigration requires.
        return core.getLibraryInfo(packageName).version >= 9;
    }

    /**
     * Returns null when no candidate qualifies, and callers then keep the current role.
     */
    private String getIdUnificationSupportParentInAuPhone(aSTCore core)
    {
        for(String packageName : PARENT_PACKAGES_IN_AUPHONE_AND_AUSIM)
        {
            if(isSupportIdUnification(core, packageName))
            {
                return packageName;
            }
        }

        return null;
    }

    /**
     * au parents are chosen only on an au phone that is not an ALML core, not in the test
     * environment and not configured as parent-self.
     */
    private boolean isSelectAuParents(Context context)
    {
        return Util.isauPhone(context) && !isCoreInALML(context) && !Util.isTestEnvironment(context) && !Util.isParentSelf(context);
    }

    private boolean existTestEnvironmentPackageFile(Context context)
    {
        return FileUtil.existFile(context, TEST_ENVIRONMENT_PACKAGE_NAME, 2);
    }

    /**
     * Returns the package names in array order, for example ["a","b"] gives [a, b]. On a
     * JSONException, such as a missing "packages" key, the error is logged and the names read so
     * far are returned, which may be none.
     */
    private ArrayList<String> getTestEnvironmentPackageList(Context context)
    {
        ArrayList<String> testPackageList = new ArrayList<>();
        try
        {
            String jsonData = FileUtil.loadTextFileFromAsset(context, TEST_ENVIRONMENT_PACKAGE_NAME);
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray packagesArray = jsonObject.getJSONArray("packages");

            String packageName;
            for (int i = 0; i < packagesArray.length(); i++)
            {
                packageName = packagesArray.getString(i);
                testPackageList.add(packageName);
            }
        }
        catch (JSONException e)
        {
            LogUtil.printStackTrace(e);
        }
        return testPackageList;
    }

    /**
     * If the own package is not in the parent list, become the self parent,
     * logging out first when a parent or child role was set before.
     *
     * @return true if the self parent role was created
     */
    private boolean judgeAndCreateParentSelf(Context context, aSTCore core, RoleType roleType, ArrayList<String> packageList, String ownPackage)
    {
        if (!packageList.contains(ownPackage))
        {
            // Logs out only the own package, and only when a parent or child type had been stored
            // earlier; INIT, ALML or an existing PARENT_SELF skip the logout.
            if (roleType.equals(RoleType.PARENT) || roleType.equals(RoleType.CHILD)
                    || roleType.equals(RoleType.PARENT_IN_ALML) || roleType.equals(RoleType.CHILD_IN_ALML))
            {
                core.auIDLogout(Collections.singletonList(ownPackage));
                auLoginManager.getInstance().notifyAppLogout();
            }
            // Ends the update with the own package as its parent, so the caller must return
            // without finishing again.
            finishWithCallback(context, createParentSelf(context), RoleType.PARENT_SELF, ownPackage, RoleGenerateResult.SUCCESS);
            return true;
        }
        return false;
    }

    /**
     * Changes the caller's list in place, so later steps see the test list. The own package is the
     * fallback when the asset is missing or lists no packages, for example no asset gives [own].
     */
    private void changeParentsForTest(Context context, String ownPackage, ArrayList<String> packageNames)
    {
        if (Util.isTestEnvironment(context))
        {
            ArrayList<String> tmpPackageNames = new ArrayList<>();
            if (existTestEnvironmentPackageFile(context))
            {
                tmpPackageNames = getTestEnvironmentPackageList(context);
                if (tmpPackageNames.size() == 0)
                {
                    tmpPackageNames.add(ownPackage);
                }
            }
            else
            {
                tmpPackageNames.add(ownPackage);
            }
            packageNames.clear();
            packageNames.addAll(tmpPackageNames);
        }
    }

    /**
     * Keeps the input order and drops packages that are not installed or lack the content
     * provider.
     */
    private ArrayList<String> getInstalledAndSupportAstCorePackageList(Context context, ArrayList<String> packageList)
    {
        ArrayList<String> ret = new ArrayList<>();
        for (String packageName : packageList)
        {
            if (Util.isPackageInstalled(context, packageName) && Util.isContentProviderExist(context, packageName))
            {
                ret.add(packageName);
            }
        }
        return ret;
    }

    /**
     * The logout set is the installed list plus the old parent when it is valid and not listed.
     * After a successful changeParent, releaseChildrenFlag is true, which keeps the new parent
     * logged in and skips the app logout notice. For example, installed [A,B], old C, new B and
     * flag true logs out [A,C].
     */
    private void doLogout(aSTCore core, String oldPackage, String newPackage, boolean releaseChildrenFlag)
    {
        ArrayList<String> packageNames = new ArrayList<>(mInstalledAndSupportAstCorePackageList);
        if (Util.isStringValid(oldPackage) && !packageNames.contains(oldPackage))
        {
            packageNames.add(oldPackage);
        }
        if (releaseChildrenFlag)
        {
            packageNames.remove(newPackage);
        }
        core.auIDLogout(packageNames);

        if (!releaseChildrenFlag)
        {
            auLoginManager.getInstance().notifyAppLogout();
        }
    }

    /**
     * After the logout, the own package becomes the parent when it is the chosen parent, and
     * otherwise becomes a child of the chosen package. The result is always SUCCESS.
     */
    private void changeParentInAU(Context context, aSTCore core, String oldPackage, String ownPackage, String newPackage, boolean releaseChildrenFlag)
    {
        doLogout(core, oldPackage, newPackage, releaseChildrenFlag);

        Role role;
        RoleType roleType;
        String parentPackage;
        if (newPackage.equals(ownPackage))
        {
            LogUtil.i("debug-role", "In au support idUnification own -> Parent");
            role = createParentWithSetParents(context, core, ownPackage);
            roleType = selectParentRole();
            parentPackage = ownPackage;
        }
        else
        {
            LogUtil.i("debug-role", "In au support idUnification other -> Child");
            role = createChildWithSetParents(context, core, newPackage);
            roleType = selectChildRole();
            parentPackage = newPackage;
        }

        finishWithCallback(context, role, roleType, parentPackage, RoleGenerateResult.SUCCESS);
    }

    /**
     * Outside the au path the own package always becomes the parent, so the own package is passed
     * as the new package to doLogout.
     */
    private void changeParentInNonAU(Context context, aSTCore core, String oldPackage, String ownPackage, boolean releaseChildrenFlag)
    {
        doLogout(core, oldPackage, ownPackage, releaseChildrenFlag);

        LogUtil.i("debug-role", "In Non au support idUnification own -> Parent");
        Role role;
        RoleType roleType;
        String parentPackage;
        role = createParentWithSetParents(context, core, ownPackage);
        roleType = selectParentRole();
        parentPackage = ownPackage;

        finishWithCallback(context, role, roleType, parentPackage, RoleGenerateResult.SUCCESS);
    }

    /**
     * Always returns SUCCESS, and the real outcome reaches the callback. The callback is queued
     * first so it is served even when an update is already running or when the non-core path
     * finishes at once with ALML.
     */
    public synchronized GetRoleResult createRoleAndUpdateResource(Context context, String url,
                                                                  final boolean updateResource, IGetRoleCallback callback)
    {
        synchronized (mCallbacks)
        {
            if (callback != null)
            {
                mCallbacks.add(callback);
            }
        }

        if (!Util.isCore(context))
        {
            finishWithCallback(context, createALML(context), RoleType.ALML, context.getPackageName(), RoleGenerateResult.SUCCESS);
            return GetRoleResult.SUCCESS;
        }
        // A second caller only waits here; the running update's finishWithCallback serves its
        // queued callback.
        if (mRoleUpdateState == RoleUpdateState.UPDATING)
        {
            return GetRoleResult.SUCCESS;
        }

        mRoleUpdateState = RoleUpdateState.UPDATING;

        // Later steps, including the asynchronous list callback, use the application context and
        // the ResourceManager built from it.
        final Context appContext = context.getApplicationContext();
        final ResourceManager resourceManager = ResourceManager.getInstance(appContext);

        resourceManager.getResourceVersionAndParentsList(appContext, url,
                new ResourceManager.IGetResourceVersionAndParentsListCallback()
                {
                    @Override
                    public void onResult(ResourceManager.ResourceManagerResult result, final String version, final ArrayList<String> packageList)
                    {
                        // Read before anything changes. The stored parent becomes oldPackage for
                        // the logout, and the stored type is the fallback role.
                        final String currentParentPackage = mParentStatus.getParent(appContext);
                        final RoleType roleType = mParentStatus.getRoleType(appContext);

                        // When the list fetch fails, the stored role is rebuilt. For INIT,
                        // createCurrentRole returns null, so finish stores INIT again and the code
                        // tells callers that no role exists.
                        if (result != ResourceManager.ResourceManagerResult.SUCCESS)
                        {
                            if (!roleType.equals(RoleType.INIT))
                            {
                                LogUtil.i("debug-role", "createRoleAndUpdateResource Fail to get parentList from server ERROR_NETWORK_ROLE_CREATED");
                                finishWithCallback(appContext, createCurrentRole(appContext, roleType), roleType, currentParentPackage, RoleGenerateResult.ERROR_NETWORK_ROLE_CREATED);
                            }
                            else
                            {
                                LogUtil.i("debug-role", "createRoleAndUpdateResource Fail to get parentList from server ERROR_NETWORK_ROLE_NOT_CREATED");
                                finishWithCallback(appContext, createCurrentRole(appContext, roleType), roleType, currentParentPackage, RoleGenerateResult.ERROR_NETWORK_ROLE_NOT_CREATED);
                            }
                            return;
                        }

                        // The resource update starts with a null callback, and role selection
                        // continues without waiting for it.
                        if (updateResource)
                        {
                            resourceManager.updateResource(appContext, url, version, null);
                        }

                        final aSTCore core = getCore(appContext);

                        // Without a core, no role can be chosen, so INIT is stored and
                        // ERROR_CORE_NULL is reported.
                        if (core == null)
                        {
                            LogUtil.e("debug-role", "aSTCore == null");
                            finishWithCallback(appContext, null, RoleType.INIT, "", RoleGenerateResult.ERROR_CORE_NULL);
                            return;
                        }

                        final String ownPackage = appContext.getPackageName();

                        // Must run before judgeAndCreateParentSelf, because the test list replaces
                        // the fetched list that it checks.
                        changeParentsForTest(appContext, ownPackage, packageList);

                        if (judgeAndCreateParentSelf(appContext, core, roleType, packageList, ownPackage))
                        {
                            LogUtil.i("debug-role", "selfParent");
                            return;
                        }

                        // Set before any select or create-with-parents helper runs further down in
                        // this callback.
                        mIsCoreInALML = isCoreInALML(context);

                        mInstalledAndSupportAstCorePackageList = getInstalledAndSupportAstCorePackageList(appContext, packageList);

                        // The parent is chosen again when the core reports no root, or when the
                        // own library supports ID unification and the root's does not.
                        final String rootApplicationPackageName = getRootApplicationPackageName(core, mInstalledAndSupportAstCorePackageList);
                        // Check whether the parent is updated.
                        if (!Util.isStringValid(rootApplicationPackageName) || isParentUpdateForIdUnification(core, ownPackage, rootApplicationPackageName))
                        {
                            // au auth only
                            if (isSelectAuParents(appContext))
                            {
                                final String idUnificationSupportParent = getIdUnificationSupportParentInAuPhone(core);

                                if (idUnificationSupportParent != null)
                                {
                                    // Select the parent from the application
                                    // which supports the ID migration.
                                    if (Util.isStringValid(rootApplicationPackageName) && isIdSet(core, rootApplicationPackageName) && canDataMigration(core, rootApplicationPackageName, idUnificationSupportParent))
                                    {
                                        // On success the new parent stays logged in. A failure, or
                                        // a call that does not return OK, goes through the plain
                                        // change with full logout.
                                        if (core.changeParent(rootApplicationPackageName, idUnificationSupportParent, new GenericCallback<Void>()
                                                {
                                                    @Override
                                                    public void onSuccess(Void result)
                                                    {
                                                        changeParentInAU(appContext, core, currentParentPackage, ownPackage, idUnificationSupportParent, true);
                                                    }

                                                    @Override
                                                    public void onFailure(aSTCoreResult error)
                                                    {
                                                        changeParentInAU(appContext, core, currentParentPackage, ownPackage, idUnificationSupportParent, false);
                                                    }
                                                }) != aSTCoreResult.OK)
                                        {
                                            changeParentInAU(appContext, core, currentParentPackage, ownPackage, idUnificationSupportParent, false);
                                        }
                                    }
                                    else
                                    {
                                        changeParentInAU(appContext, core, currentParentPackage, ownPackage, idUnificationSupportParent, false);
                                    }
                                }
                                else
                                {
                                    LogUtil.i("debug-role", "No packages to support idUnification");
                                    Role role = createCurrentRole(appContext, roleType);
                                    finishWithCallback(appContext, role, roleType, currentParentPackage, RoleGenerateResult.SUCCESS);
                                }
                            }
                            else
                            {
                                LogUtil.i("debug-role", "not auPhone or CoreInALML or TestEnvironment");
                                // Select the parent from the application
                                // which supports the ID migration.
                                if (Util.isStringValid(rootApplicationPackageName) && isIdSet(core, rootApplicationPackageName) && canDataMigration(core, rootApplicationPackageName, ownPackage))
                                {
                                    if (core.changeParent(rootApplicationPackageName, ownPackage, new GenericCallback<Void>()
                                            {
                                                @Override
                                                public void onSuccess(Void result)
                                                {
                                                    changeParentInNonAU(appContext, core, currentParentPackage, ownPackage, true);
                                                }

                                                @Override
                                                public void onFailure(aSTCoreResult error)
                                                {
                                                    changeParentInNonAU(appContext, core, currentParentPackage, ownPackage, false);
                                                }
                                            }) != aSTCoreResult.OK)
                                    {
                                        changeParentInNonAU(appContext, core, currentParentPackage, ownPackage, false);
                                    }
                                }
                                else
                                {
                                    changeParentInNonAU(appContext, core, currentParentPackage, ownPackage, false);
                                }
                            }
                        }
                        else
                        {
                            // The root is valid and needs no update, so the app becomes a child of
                            // the root, or the parent when the root is itself.
                            if (!ownPackage.equals(rootApplicationPackageName))
                            {
                                LogUtil.i("debug-role", "Parent is not changed: own Child");
                                // create child
                                finishWithCallback(appContext, createChildWithSetParents(appContext, core, rootApplicationPackageName), selectChildRole(),
                                        rootApplicationPackageName, RoleGenerateResult.SUCCESS);
                            }
                            else
                            {
                                LogUtil.i("debug-role", "Parent is not changed: own Parent");
                                // create parent
                                Role role = createParentWithSetParents(appContext, core, ownPackage);
                                finishWithCallback(appContext, role, selectParentRole(), ownPackage, RoleGenerateResult.SUCCESS);
                            }
                        }
                    }
                });

        return GetRoleResult.SUCCESS;
    }

    /**
     * Synchronous check of the stored role; null tells the caller to run
     * createRoleAndUpdateResource. It asks the core about the stored parent alone, so the role is
     * kept only while the root for that parent is the parent itself, for example stored P and root
     * P returns the role, and root Q returns null. The au update check comes first and returns the
     * role even before that comparison.
     */
    public synchronized Role getRole(Context context)
    {
        if (!Util.isCore(context))
        {
            return createALML(context);
        }

        Context appContext = context.getApplicationContext();

        String parentPackage = mParentStatus.getParent(appContext);
        RoleType roleType = mParentStatus.getRoleType(appContext);

        if (!Util.isStringValid(parentPackage))
        {
            LogUtil.i("debug-role", "getRole parentPackage == null or Empty");
            return null;
        }

        Role role = createCurrentRole(appContext, roleType);
        if (role == null)
        {
            LogUtil.i("debug-role", "getRole role == null");
            return null;
        }

        aSTCore core = getCore(appContext);
        if (core == null)
        {
            LogUtil.e("debug-role", "getRole aSTCore == null");
            return null;
        }

        String ownPackageName = appContext.getPackageName();
        String rootApplicationPackageName = getRootApplicationPackageName(core,
                Collections.singletonList(parentPackage));
        if (!Util.isStringValid(rootApplicationPackageName))
        {
            LogUtil.i("debug-role", "getRole rootApplicationPackage == null or Empty");
            return null;
        }

        if (isParentUpdateNeededInAu(appContext))
        {
            LogUtil.i("debug-role", "getRole isParentUpdateNeededInAu == true");
            return role;
        }
        else if (isParentUpdateForIdUnification(core, ownPackageName, parentPackage))
        {
            LogUtil.i("debug-role", "getRole isParentUpdateForIdUnification == true");
            return null;
        }
        else if (rootApplicationPackageName.equals(parentPackage))
        {
            LogUtil.i("debug-role", "getRole Parent is not change");
            return role;
        }
        else
        {
            LogUtil.i("debug-role", "getRole Parent is change");
            return null;
        }
    }

    /**
     * Reads the state without the instance lock, so the answer can change right after it returns.
     */
    public boolean isRoleUpdating()
    {
        return mRoleUpdateState == RoleUpdateState.UPDATING;
    }

    /**
     * Receives the chosen Role, which may be null, and one of the RoleGenerateResult codes.
     */
    public interface IGetRoleCallback
    {
        void onResult(Role role, int roleGenerateResult);
    }

    /**
     * Does nothing when the core cannot be created.
     */
    public void auIDLogout(Context context, ArrayList<String> packageNames)
    {
        aSTCore core = getCore(context);
        if (core != null)
        {
            core.auIDLogout(packageNames);
        }
    }

    /**
     * Any login state other than 0 and 5 counts as an ID being set for the package.
     */
    private boolean isIdSet(aSTCore core, String packageName)
    {
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        core.getLoginState(Collections.singletonList(packageName), loginInfo);
        int loginState = loginInfo.getLoginState();
        return loginState != 0 && loginState != 5;
    }

    /**
     * Built with the context of the first caller that succeeds. After an aSTCoreException, mCore
     * stays null, so the next call tries again.
     */
    private aSTCore getCore(Context context)
    {
        if (mCore == null)
        {
            try
            {
                mCore = new aSTCore(context);
            }
            catch (aSTCoreException e)
            {
                LogUtil.printStackTrace(e);
                mCore = null;
            }
        }

        return mCore;
    }
}
